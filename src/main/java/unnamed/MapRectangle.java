/*
 * Map overlay for picking the two corners of a rectangular area. isVisibleAt records where a press
 * starts; contains(int,int) cancels the press once it drifts more than gridStep away; and isHit on
 * release turns the screen point into map pixels and sets the start point, then the end point,
 * then whichever corner is nearer. contains(GraphicsCanvas) draws the markers and the filled
 * rectangle. setActive resets the picking state, and setLabel does nothing here.
 */
package unnamed;

public class MapRectangle extends MapCanvas {
	private final int defaultColor = 0x90000000 | AppController.timeoutMs;
	private int startX;
	private int startY;
	private boolean selecting;
	private GeoPoint2 startPoint;
	private int pointCount;
	private GeoPoint2 endPoint;
	private boolean longDistance;
	/**
	 * Replaced by setActive, where a zero colour falls back to defaultColor.
	 */
	private int lineColor = defaultColor;

	public MapRectangle(TrackSelectionListener onReleaseHandler) {
		super(onReleaseHandler);
	}

	@Override
	public void applyAnchor() {
	}

	public void setLabel(String label) {
	}

	@Override
	public boolean contains(GraphicsCanvas canvas) {
		// With no map nothing is drawn, and both branches still return true.
		if (currentMap == null) {
			return true;
		}
		if (startPoint != null && pointCount > 0) {
			// draw start marker
			int[] pxCoord = currentMap.toPixel(startPoint);
			// toPixel gives map pixel coordinates; subtracting the view origin and then scaling
			// yields screen coordinates.
			int viewX = getViewLeft();
			int viewY = getViewTop();
			pxCoord[0] -= viewX;
			pxCoord[1] -= viewY;

			scaleCoords(pxCoord);
			int sx = pxCoord[0];
			int sy = pxCoord[1];

			// The previous colour is restored after drawing so later painting on the same canvas
			// keeps its colour.
			int oldColor = canvas.getColor();
			if (endPoint != null && pointCount > 1) {
				// draw rectangle between points
				pxCoord = currentMap.toPixel(endPoint);
				pxCoord[0] -= viewX;
				pxCoord[1] -= viewY;
				scaleCoords(pxCoord);
				int ex = pxCoord[0];
				int ey = pxCoord[1];

				canvas.setColor2(0xc0000000 | AppController.timeoutMs);
				// Normalises the corners so the rectangle works in any drag direction: sx=50 and
				// ex=20 give x=20 and width=30.
				int x = sx < ex ? sx : ex;
				int y = sy < ey ? sy : ey;
				int width = GeoMath.abs(sx - ex);
				int height = GeoMath.abs(sy - ey);

				canvas.setColor2(0xc0e0e0e0);
				// A light rectangle 3 px larger on every side forms a border under the fill.
				canvas.fillRect(x - 3, y - 3, width + 6, height + 6);

				// longDistance is set by updateLabel and switches the fill to red.
				if ( longDistance ) {
					canvas.setColor2(0x90ff0000);	// red
				} else {
					canvas.setColor2(lineColor);
				}
				canvas.fillRect(x, y, width, height);

				// draw corner circles
				GraphicsUtil.setAntiAlias(canvas, true);
				canvas.setColor2(0xc0e0e0e0);
				// An arc angle of 360 gives a full circle: a light 30 px halo with a 20 px dot
				// drawn on top, both centred on the corner.
				canvas.fillArc(sx-15, sy-15, 30, 30, 360, 360);
				canvas.fillArc(ex-15, ey-15, 30, 30, 360, 360);

				canvas.setColor2(0x90000000 | AppController.timeoutMs);
				canvas.fillArc(sx-10, sy-10, 20, 20, 360, 360);
				canvas.fillArc(ex-10, ey-10, 20, 20, 360, 360);
			} else {
				// draw point
				GraphicsUtil.setAntiAlias(canvas, true);
				canvas.setColor2(0xc0e0e0e0);
				canvas.fillArc(sx-15, sy-15, 30, 30, 360, 360);
				// draw marker
				canvas.setColor2(0x90000000 | AppController.timeoutMs);
				canvas.fillArc(sx-10, sy-10, 20, 20, 360, 360);
			}
			GraphicsUtil.setAntiAlias(canvas, false);
			canvas.setColor2(oldColor);

		}
		return true;
	}

	@Override
	public boolean isVisibleAt(int x, int y) {
		startX = x;
		startY = y;
		selecting = true;
		return false;
	}

	@Override
	public boolean contains(int x, int y) {
		if (selecting) {
			// A press that wanders beyond gridStep from its start no longer counts as a tap.
			if (!GeoMath.withinRadius(x, y, startX, startY, gridStep)) {
				selecting = false;
			}
		}
		return false;
	}

	@Override
	public boolean isHit(int x, int y) {
		if (!selecting || currentMap == null
				|| !GeoMath.withinRadius(x, y, startX, startY, gridStep)) {
			selecting = false;
			return false;
		}
		// Undoes the zoom on the touch point. With width 480 and zoomFactor 2, x=100 becomes
		// (240+100)/2=170; with zoomFactor 4 it becomes (480+240+100)/4=205. Any other factor
		// leaves x unchanged.
		if (zoomFactor == 2) {
			x = (width / 2 + x) / zoomFactor;
			y = (height / 2 + y) / zoomFactor;
		} else if (zoomFactor == 4) {
			x = (width + width / 2 + x) / zoomFactor;
			y = (height + height / 2 + y) / zoomFactor;
		}
		x += getViewLeft();
		y += getViewTop();

		GraphicsUtil.keepAlive();
		// The first tap sets the start, the second sets the end, and later taps move whichever
		// corner is closer by squared pixel distance; a tie moves the end point.
		if (pointCount == 0) {
			startPoint = currentMap.pointAt(x, y);
			setLabel(AppStrings.SecondAreaPointPrompt);
			pointCount++;
		} else if (pointCount == 1) {
			endPoint = currentMap.pointAt(x, y);
			updateLabel();
			pointCount++;
		} else { // pointCount is 2: update nearest point
			int[] p1 = currentMap.toPixel(startPoint);
			int[] p2 = currentMap.toPixel(endPoint);
			int sx = p1[0];
			int sy = p1[1];
			int ex = p2[0];
			int ey = p2[1];

			int d1 = GeoMath.squaredDistance(x, y, sx, sy);
			int d2 = GeoMath.squaredDistance(x, y, ex, ey);
			if (d1 < d2) {
				startPoint = currentMap.pointAt(x, y);
			} else {
				endPoint = currentMap.pointAt(x, y);
			}
			updateLabel();
		}
		return true;
	}

	private void updateLabel() {
		// more than 10 km
		longDistance = GeoMath.crossDistance(startPoint, endPoint) > 10000;
		if ( longDistance ) {
			setLabel(AppStrings.DownloadAreaTooLarge);
		} else {
			setLabel(AppStrings.AreaPointsChangeHint);
		}
	}

	public GeoPoint2 getStartPoint() {
		return startPoint;
	}

	public GeoPoint2 getEndPoint() {
		return endPoint;
	}

	@Override
	public String toString() {
		return "MapRectangle";
	}

	@Override
	public boolean isAnchored() {
		return true;
	}

	public void setActive(boolean active, int lineColor) {
		super.setActive(active);
		this.lineColor = (lineColor == 0 ? defaultColor : lineColor);
		// Deactivating sets pointCount back to 0, so nothing is drawn and the next activation
		// starts from the first corner; startPoint and endPoint themselves keep their last values
		// for the getters.
		if (!active) {
			selecting = false;
			pointCount = 0;
			setLabel((String) null);
		} else {
			setLabel(AppStrings.FirstAreaPointPrompt);
		}
	}

}
