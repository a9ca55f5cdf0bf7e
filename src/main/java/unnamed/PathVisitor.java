/*
 * Callback interface that receives text placements and clipped paths to draw.
 */
package unnamed;

public interface PathVisitor {
	public void drawText(String s, float x, float y, ScaleControl threshold);

	public void drawPath(Counter clipper);
}
