/*
 * Draws a four-pointed mark at a map position. Four fixed offset points are scaled, rotated and
 * then translated through the shared MapSymbols.renderer, joined by two strokes and capped with
 * images. The canvas colour is saved before drawing and restored afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ArrowDrawer {

    /**
     * Four (x, y) pairs: (30,0), (-30,0), (0,30) and (0,-30). The first two pairs and the last two
     * pairs form the two crossing strokes.
     */
    private int[] offsets = new int[]{30, 0, -30, 0, 0, 30, 0, -30};

    public ArrowDrawer() {
    }

    public void drawArrow(GraphicsCanvas canvas, int x, int y, int scale, int direction) {
        // Direction 90 gives angle 0, so the mark is drawn unrotated; direction 0 gives 270.
        int angle = (direction + 270) % 360;
        float[] rotated = new float[offsets.length];
        float[] tmp = new float[offsets.length];
        // A scale of 10 gives factor 1.0 and keeps the 30-unit offsets; a scale of 20 doubles them
        // to 60.
        float scaleFactor = 0.1F * (float) scale;

        int i;
        for (i = 0; i < offsets.length; i += 2) {
            rotated[i] = (float) offsets[i];
            rotated[i + 1] = (float) offsets[i + 1];
        }

        int originalColor = canvas.getColor();

        // Each transform reads one array and writes the other, so the scale, rotate and translate
        // stages alternate between rotated and tmp, and the final screen points end in tmp.
        MapSymbols.renderer.setScale(scaleFactor, scaleFactor);
        MapSymbols.renderer.transform(rotated, 0, tmp, 0, offsets.length / 2);

        MapSymbols.renderer.rotateAbout((float) Math.toRadians((double) angle), 0.0F, 0.0F);
        MapSymbols.renderer.transform(tmp, 0, rotated, 0, offsets.length / 2);

        MapSymbols.renderer.setTranslate((float) x, (float) y);
        MapSymbols.renderer.transform(rotated, 0, tmp, 0, offsets.length / 2);

        canvas.setColor2(MapSymbols.outlineColor);

        int p0x = GeoMath.round(tmp[0]);
        int p0y = GeoMath.round(tmp[1]);
        int p4x = GeoMath.round(tmp[2]);
        int p4y = GeoMath.round(tmp[3]);
        int p2x = GeoMath.round(tmp[4]);
        int p2y = GeoMath.round(tmp[5]);
        int p6x = GeoMath.round(tmp[6]);
        int p6y = GeoMath.round(tmp[7]);

        MapSymbols.drawArc(canvas, p0x, p0y, p4x, p4y, MapSymbols.markWidth);
        MapSymbols.drawArc(canvas, p2x, p2y, p6x, p6y, MapSymbols.markWidth);

        // The first point gets the frame image and the other three get the symbol image, each
        // centred by subtracting symbolHalfSize.
        canvas.drawImageAligned(MapSymbols.frameImage, p0x - MapSymbols.symbolHalfSize, p0y - MapSymbols.symbolHalfSize, Graphics.LEFT | Graphics.TOP);
        canvas.drawImageAligned(MapSymbols.symbolImage, p4x - MapSymbols.symbolHalfSize, p4y - MapSymbols.symbolHalfSize, Graphics.LEFT | Graphics.TOP);
        canvas.drawImageAligned(MapSymbols.symbolImage, p2x - MapSymbols.symbolHalfSize, p2y - MapSymbols.symbolHalfSize, Graphics.LEFT | Graphics.TOP);
        canvas.drawImageAligned(MapSymbols.symbolImage, p6x - MapSymbols.symbolHalfSize, p6y - MapSymbols.symbolHalfSize, Graphics.LEFT | Graphics.TOP);

        canvas.setColor2(originalColor);
    }
}
