/*
 * Builds the point path of an arrow from the view centre toward a track point: setArrow stores the
 * target and two style flags, and draw rebuilds the pending list from the store's coordinates of
 * the view centre and of the left-edge middle.
 */
package unnamed;

public class ArrowOverlay extends TaskQueue {

	private boolean highlight;
	private GeoPoint2 trackPoint;
	private boolean rounded;

	public ArrowOverlay(Context3 brushStyle, int zorder, float strokeWidth) {
		super(brushStyle,zorder,strokeWidth);
	}
	
	public void setArrow(GeoPoint2 trackPoint, boolean highlight, boolean rounded) {
		this.trackPoint = trackPoint;
		this.highlight = highlight;
		this.rounded = rounded;
	}
	
	public void draw() {
		// Clearing first means a draw without a target, or with too short an arrow, leaves the
		// path empty.
		clearPending();
		
		float scaleFactor = (float) model.getViewpoint().scale;

		if (trackPoint != null) {
			Point2 gpOffset = new Point2(model.getStore().getGeoPoint(model.getWidth()/2,model.getHeight()/2));
			Point2 gpStart = new Point2(model.getStore().getGeoPoint(0.0f,model.getHeight()/2));
			Point2 gp = new Point2(trackPoint.getLatitude(),trackPoint.getLongitude());
			
			float px = (float) gpOffset.getX();
			float py = (float) gpOffset.getY();
			
			//das Ziel
			float tx = (float) gp.getX();
			float ty = (float) gp.getY();
			
			//der linke Anfangspunkt
			float startX = (float) gpStart.getX();
			
			float dx = tx - px;
			float dy = ty - py;
			float len = (float) Math.sqrt(dx*dx+dy*dy);
			
			// X distance from the centre to the left-edge middle, i.e. half the view width in
			// store coordinates; it bounds rounded arrows.
			float dist = Math.abs(startX - px);
			
			// anpassen an die Mapdichte...
			float strokeWidth = 100.0f / scaleFactor;
			
			float startOffset;
			float limit;
			float arrowLength;
			
			// Example, rounded: dist 100 and len 90 give limit 80 and arrowLength min(80, 60) =
			// 60.
			if(rounded) {
				startOffset = 0.2f;
				limit = 0.8f * dist;
				arrowLength = Math.min(limit, 0.667f*len);
			} else {
				limit = 1.0f * dist;
				startOffset = 0.0f;
				arrowLength = len;
			}

			// Rounded arrows need arrowLength above 0.16 × dist (16 for dist 100, so len 20 giving
			// 13.34 is skipped); otherwise only len > 0 is needed, which also keeps the division
			// below defined.
			if(len > 0.0 && arrowLength > limit*startOffset) {
			
				float f_dx = dx/len;
				float f_dy = dy/len;
				
				//spitze
				float f_px = px+f_dx*arrowLength;
				float f_py = arrowLength*f_dy+py;
				
				float ortho_dx = -f_dy;
				
				// With rounded false this is 0, so base, left and right all equal the tip and the
				// path is a plain line.
				float halfWidth = startOffset*strokeWidth;
				
				float baseX = f_px-f_dx*halfWidth;
				float baseY = f_py-f_dy*halfWidth;

				Point2 tip = new Point2(f_py, f_px);
				Point2 base = new Point2(baseY, baseX);
				Point2 left = new Point2(f_dx*halfWidth + baseY, ortho_dx*halfWidth + baseX);
				Point2 right = new Point2(baseY - f_dx*halfWidth, baseX - ortho_dx*halfWidth);
	    	
		    	// Linie von der Mitte zur Pfeilbasis, danach die Pfeilspitze als Dreieck
		    	addPending(gpOffset);
		    	addPending(base);
		    	addPending(left);
		    	addPending(tip);
		    	addPending(right);
		    	addPending(base);
			}
		}
	}
}
