/*
 * Map overlay that projects a StatusItem's child positions through the viewport once, in the
 * constructor, into a DashedPath, and on draw applies the item's line width and style before
 * rendering that path at the anchor.
 */
package unnamed;

public class PathOverlay extends AbstractRecord {

    private LineStyle origin;
    private DashedPath path;

    public PathOverlay(StatusItem item, MapViewport vp) {
        super(vp);
        this.origin = item.item;
        this.path = new DashedPath();
        this.path.maxCoordinate = 1000000000;

        // One buffer serves every projectPoint call, so each result is read before the next call.
        int[] pt = new int[2];
        PointPosition[] positions = item.getChildren();
        if (positions.length != 0) {
            int[] projected = vp.projectPoint(positions[0].point, pt);
            this.path.jumpTo(projected[0], projected[1]);
            for (int i = 1; i < positions.length; i++) {
                projected = vp.projectPoint(positions[i].point, pt);
                this.path.lineTo(projected[0], projected[1]);
            }
        }
    }

    @Override
    public void draw(GraphicsCanvas canvas, int anchorX, int anchorY) {
        GraphicsUtil.toPixels(canvas, this.origin.width);
        canvas.setColor2(this.origin.style);

        this.path.shiftTo(canvas, anchorX, anchorY);
    }
}
