/*
 * Draws a marker from a fixed outline of relative x,y points. The points are shifted to (x, y),
 * rotated by the angle about that point through the shared MapSymbols.renderer, and rounded to
 * pixels. Only a five-point outline is painted: four triangles, two grey edge lines and an
 * optional shadow image. The canvas colour is restored afterwards, and antialiasing is turned back
 * off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PolygonRenderer {
    public BitmapHolder shadowPaint;
    private int shadowOffset;
    private int[] points;

    PolygonRenderer(int[] coords, int off) {
        this.points = coords;
        // The shadow image is 2*off wide, so drawing it at the fifth point minus off centres it on
        // that point.
        shadowPaint = MapSymbols.createPointerImage(2 * off, -1593835521, 14540253);
        this.shadowOffset = off;
    }

    public void draw(GraphicsCanvas g, int x, int y, double angle, boolean shadow, int fill) {
        GraphicsUtil.drawPoint(g, x, y);

        GraphicsUtil.setAntiAlias(g, true);

        // The coordinates are interleaved as x0, y0, x1, y1 and so on, so points.length / 2 is the
        // number of points.
        float[] xform = new float[points.length];
        float[] res = new float[points.length];

        int c = g.getColor();

        for (int i = 0; i < points.length; i += 2) {
            xform[i] = points[i] + x;
            xform[i + 1] = points[i + 1] + y;
        }

        // The angle is taken in degrees and converted to radians; the pivot is (x, y), the same
        // offset just added to every point.
        MapSymbols.renderer.rotateAbout((float) Math.toRadians(angle), x, y);

        MapSymbols.renderer.transform(xform, 0, res, 0, points.length / 2);


        // Exactly ten values (five points) are painted; any other count draws only the initial
        // point. Points 1 to 3 form the fill-coloured triangles with point 0 and the grey
        // triangles with point 4.
        if (points.length == 10) {
            final int x0 = GeoMath.round(res[0]);
            final int y0 = GeoMath.round(res[1]);
            final int x1 = GeoMath.round(res[2]);
            final int y1 = GeoMath.round(res[3]);
            final int x2 = GeoMath.round(res[4]);
            final int y2 = GeoMath.round(res[5]);
            final int x3 = GeoMath.round(res[6]);
            final int y3 = GeoMath.round(res[7]);
            final int x4 = GeoMath.round(res[8]);
            final int y4 = GeoMath.round(res[9]);

            if (shadow) {
                g.drawImageAligned(shadowPaint, x4 - shadowOffset, y4 - shadowOffset, Graphics.LEFT | Graphics.TOP);
            }

            g.setColor2(0xa0a0a0);
            g.drawLine(x0, y0, x2, y2);
            g.drawLine(x0, y0, x3, y3);
            g.setColor2(fill);
            g.fillTriangle(x0, y0, x1, y1, x2, y2);
            g.fillTriangle(x0, y0, x1, y1, x3, y3);
            g.setColor2(0xa0a0a0);
            g.fillTriangle(x4, y4, x1, y1, x2, y2);
            g.fillTriangle(x4, y4, x1, y1, x3, y3);
        }

        // The saved colour is restored, so the caller's colour is unchanged after the fill and
        // grey colours were set.
        g.setColor2(c);
        GraphicsUtil.flushCanvas(g);
        GraphicsUtil.setAntiAlias(g, false);
    }
}
