/*
 * Draws a filled, outlined triangle rotated about the origin, then offset to x,y. The corners are
 * fixed at construction. Each draw rotates them into vertices through the shared
 * MapSymbols.renderer, fills the closed path in color, strokes it in outlineColor, and restores
 * the canvas color.
 */
package unnamed;

public class TriangleRenderer {
	private float[] baseVertices;
	/** rotated copy of baseVertices, recomputed on every draw */
	private float[] vertices;

	TriangleRenderer(int cx, int h0x, int h0y, int h1x, int h1y, int h2x,
			int h2y) {
		// cx shifts only the x coordinates: with cx 5, corner (-3, 2) is stored as (2, 2).
		baseVertices = new float[]{h0x + cx, h0y, h1x + cx,h1y,h2x + cx, h2y};
		vertices = new float[baseVertices.length];
	}

	private static void drawTriangle(GraphicsCanvas canvas, int x, int y, float[] vertices,
			int color, int outlineColor) {
		DashedPath path = new DashedPath();
		path.jumpTo((int)vertices[0] + x, (int) vertices[1] + y);
		path.lineTo((int)vertices[2] + x, (int)vertices[3] + y);
		path.lineTo((int) vertices[4] + x, (int) vertices[5] + y);
		path.close();
		canvas.setColor2(color);
		path.renderOnto(canvas);
		canvas.setColor2(outlineColor);
		GraphicsUtil.toPixels(canvas, MapSymbols.markWidth);
		path.renderTo(canvas);
	}

	public void draw(GraphicsCanvas canvas, int x, int y, double rotation,
			int color, int outlineColor) {
		int i = canvas.getColor();
		// 270 is added first: rotation 90 gives (270 + 90) % 360 = 0, no turn, while rotation 0
		// turns the corners by 270 degrees.
		MapSymbols.renderer.rotateAbout((float)Math.toRadians((270.0 + rotation) % 360.0),
				0.0F, 0.0F);
		MapSymbols.renderer.transform(this.baseVertices, 0, this.vertices, 0,
				this.vertices.length / 2);
		drawTriangle(canvas, x, y, this.vertices, color, outlineColor);
		canvas.setColor2(i);
	}
}
