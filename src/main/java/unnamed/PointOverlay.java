/*
 * Record that draws a cluster's label at the projected position of its first child point, shifted
 * by the offset passed to draw; that position is computed once, at construction.
 */
package unnamed;

public class PointOverlay extends AbstractRecord
{
	private CoordinateEntry source;
	private int offsetX, offsetY; // Projected position of the cluster's first point

	public PointOverlay(CoordinateEntry cluster, MapViewport projection)
	{
		super(projection);
		source = cluster;

		int[] array = new int[2];
		PointPosition[] positions = cluster.getChildren();
		// With no children, the offset stays at 0,0.
		if (positions.length != 0)
		{
			PointPosition pp = positions[0];
			array = projection.projectPoint(pp.point, array);
			offsetX = array[0];
			offsetY = array[1];
		}
	}

	@Override
	public void draw(GraphicsCanvas context, int x, int y)
	{
		int px = offsetX + x;
		int py = offsetY + y;

		double latitude = source.latitude;
		context.setColor2(source.count);
		context.drawTextAligned(source.label, px, py, 3);
	}
}
