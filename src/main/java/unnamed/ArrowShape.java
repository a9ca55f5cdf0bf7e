/*
 * Builds an arrow outline from a list of integer coordinates and draws it turned to a heading. The
 * constructor shifts the points, adds one extra point and allocates a scratch buffer of the same
 * size. draw rotates every point through the shared MapSymbols.renderer into that buffer. It then
 * hands the buffer to drawPolygon, which strokes a four-corner outline twice: first wide, then
 * thin.
 */
package unnamed;

public class ArrowShape {
    private float[] points;
    private float[] transformed;

    /**
     * src holds x,y pairs, and its first value is also the shift added to every x. The outline
     * later reads four points, so src needs at least eight values.
     */
    ArrowShape(int[] src) {
        int width = src[0];
        int size = src.length;
        points = new float[size + 2];

        float sumX = 0, sumY = 0;
        for (int i = 0; i < size; i += 2) {
            points[i + 0] = src[i + 0] + width;
            points[i + 1] = src[i + 1];
            sumX += points[i + 0];
            sumY += points[i + 1];
        }
        // The divisor counts the extra slot, which is still zero at this point. With src
        // {2,0,4,2}, the x values become 4 and 6, sumX is 10 and avgX is 20/6 ≈ 3.33.
        float avgX = (2 * sumX) / points.length;
        float avgY = (2 * sumY) / points.length;
        // The extra point lies halfway between that average and the first point, so in the example
        // its x is (3.33+4)/2 ≈ 3.67.
        points[points.length - 2] = (avgX + points[0]) / 2;
        points[points.length - 1] = (avgY + points[1]) / 2;


        this.transformed = new float[this.points.length];
    }

    public int getX() {
        return (int) this.points[0];
    }

    private static void drawPolygon(GraphicsCanvas g, int x, int y, float[] t) {
        int cx = x;
        int cy = y;

        DashedPath draw = new DashedPath();
        draw.jumpTo(((int) t[0]) + cx, ((int) t[1]) + cy);
        draw.lineTo(((int) t[2]) + cx, ((int) t[3]) + cy);
        // Corners are joined in the order 0, 1, 3, 2.
        draw.lineTo(((int) t[6]) + cx, ((int) t[7]) + cy);
        draw.lineTo(((int) t[4]) + cx, ((int) t[5]) + cy);
        draw.close();
        g.setColor2(MapSymbols.pointColor);
        int w = (int) (MapSymbols.markWidth * MapSymbols.pointerScale);
        draw.renderOnto(g);
        // The first stroke uses pointColor at markWidth scaled by pointerScale. A 2-pixel stroke
        // in pointerColor is then drawn over it.
        GraphicsUtil.toPixels(g, w);
        draw.renderTo(g);
        g.setColor2(MapSymbols.pointerColor);
        GraphicsUtil.toPixels(g, 2);
        draw.renderTo(g);
    }

    public void draw(GraphicsCanvas g, int x, int y, double a) {
        int color = g.getColor();
        // The heading is offset by 270 degrees, so a = 90 gives 0 radians. The rotation is about
        // the origin, before x and y are added in drawPolygon.
        MapSymbols.renderer.rotateAbout((float) Math.toRadians(((270 + a) % 360)), 0, 0);
        MapSymbols.renderer.transform(this.points, 0, this.transformed, 0, this.transformed.length / 2);
        drawPolygon(g, x, y, this.transformed);
        // Puts back the caller's color, which the two strokes changed.
        g.setColor2(color);
    }
}
