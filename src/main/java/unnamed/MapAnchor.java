/*
 * Non-looping animation that draws an arrow at the map centre, moving it by offset and rotation in
 * phases set by the remaining time. On reset it switches sensor mode to anchorId and applies the
 * anchor to the map canvas.
 */
package unnamed;

public class MapAnchor extends AnimationLoop {

    MapCanvas mapAnchor;
    int anchorId;
    boolean flipped;
    int currentOffset = 0;
    int rotation = 0;
    int rotationStep = 0;
    int offsetStep = 0;

    public MapAnchor(int size, int duration) {
        super(0, 0, size, size, duration);
        this.looping = false;
    }

    @Override
    public void drawFrame(GraphicsCanvas canvas) {
        super.drawFrame(canvas);
        // rotation is reduced modulo 360 only for drawing; the field itself keeps growing.
        MapSymbols.penStyle.drawArrow(canvas, MapCanvas.halfWidth, MapCanvas.halfHeight, this.currentOffset, this.rotation % 360);
        int remaining = this.remainingTime();
        // Above 25 the offset grows; from 25 to 17 the arrow rotates, or keeps growing if flipped;
        // from 16 to 8 it rotates; at 7 or less the offset shrinks.
        if (remaining > 7 && (remaining <= 16 || remaining <= 25 && !this.flipped)) {
            this.rotation += this.rotationStep;
        } else if (remaining > 7) {
            this.currentOffset += this.offsetStep;
        } else {
            this.currentOffset -= this.offsetStep;
        }

    }

    @Override
    public Runnable reset() {
        Runnable runnable = super.reset();
        NetworkState.setSensorMode(this.anchorId);

        // A failure while applying the anchor is only logged, so the reset runnable is still
        // returned.
        try {
            this.mapAnchor.applyAnchor();
        } catch (Exception ex) {
            Log2.logException("Set MapAnchor Error", ex);
        }

        return runnable;
    }
}
