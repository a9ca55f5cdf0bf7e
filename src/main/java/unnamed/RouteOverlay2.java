/*
 * Projects the layer's child points through the atlas once, at construction, into a closed
 * DashedPath. draw then strokes that path up to twice, once for tracker and once for callback.
 */
package unnamed;

public class RouteOverlay2 extends AbstractRecord {
	private DefaultHolder layer;
	private DashedPath pathSet;
	
	public RouteOverlay2(DefaultHolder layer, MapViewport atlas) {
		super(atlas);
		this.layer = layer;
		pathSet = new DashedPath();
		pathSet.maxCoordinate = 1000000000;
		// One buffer is reused for every projection, and each result is consumed before the next
		// call overwrites it.
		int[] coords = new int[2];
		PointPosition[] frames = layer.getChildren();
		// A layer without children leaves the path empty, so draw paints nothing.
		if (frames.length != 0) {
			int[] first = atlas.projectPoint(frames[0].point, coords);
			pathSet.jumpTo(first[0], first[1]);
			for (int i = 1; i < frames.length; i++) {
				int[] projected = atlas.projectPoint(frames[i].point, coords);
				pathSet.lineTo(projected[0], projected[1]);
			}
			pathSet.close();
		}
	}

	@Override
	public void draw(GraphicsCanvas canvas, int deltaX, int deltaY) {
		if (layer.tracker != null) {
			// Keeps the style's RGB and forces alpha to 0x80. For example, 0xFF123456 becomes
			// 0x80123456.
			canvas.setColor2((layer.tracker.style & 0xffffff) + 0x80000000);
			pathSet.shiftOn(canvas, deltaX, deltaY);
		}
		if (layer.callback != null) {
			GraphicsUtil.toPixels(canvas, layer.callback.width);
			canvas.setColor2(layer.callback.style);
			pathSet.shiftTo(canvas, deltaX, deltaY);
		}
	}

}
