/*
 * Runs as an animation loop after a drag. The constructor fixes the axis, a direction and a capped
 * distance. Each drawFrame moves the owner's renderer by the growth of the eased progress since
 * the last frame, then redraws the view. The loop stops after 600 ms or when a move throws,
 * clearing the owner's scaleInProgress flag, which reset() also clears.
 */
package unnamed;

/**
 * Lets the map glide on after a drag along the dominant axis, slowing down until it stops. The
 * distance grows with the drag speed and is at most one view width or height.
 */
class KineticScroller extends AnimationLoop {
    final MapLayer2D owner;
    final long startTime2;
    final boolean horizontal;
    final int direction;
    final int distance;
    float lastProgress = 0f;

    /**
     * The first eight arguments go unchanged to the base animation loop.
     */
    KineticScroller(MapLayer2D owner,
                    int wi1, int wi2, int wi3, int he1,
                    int rs, int per, int delay, boolean showIt,
                    float speed, int minSize, MapSet map, boolean horizontal,
                    float deltaY, float deltaX, int pageWidth, int pageHeight)
    {
        super(wi1, wi2, wi3, he1, rs, per, delay, showIt);
        this.owner = owner;
        this.startTime2 = AnimationLoop.currentTimeMillis();
        this.horizontal = horizontal;
        float delta = horizontal ? deltaX : deltaY;
        // The map follows the finger, so the view centre moves against the drag.
        this.direction = delta > 0 ? -1 : 1;
        int page = horizontal ? pageWidth : pageHeight;
        // E.g. speed 1.5 and minSize 200 give 300: with a 480 page the distance is 300, and with a
        // 240 page it is 240.
        int travel = (int) (speed * minSize);
        this.distance = travel < page ? travel : page;
    }

    @Override
    public void drawFrame(GraphicsCanvas c) {
        long cm = AnimationLoop.currentTimeMillis();
        // Elapsed time is scaled so that 600 ms maps to a linear factor of 1.
        float linear = (cm - startTime2) / 600f;
        float progress = decelerateInterpolate(linear < 1f ? linear : 1f);
        // Subtracting truncated totals keeps the steps summing to the truncated total without
        // rounding drift; e.g. distance 300 and progress going from 0.50 to 0.51 give 153 - 150 =
        // 3.
        int step = (int) (distance * progress) - (int) (distance * lastProgress);
        boolean failed = false;
        if (step != 0) {
            try {
                if (horizontal) {
                    owner.renderer.moveTo(direction * step, 0, false);
                } else {
                    owner.renderer.moveTo(0, direction * step, false);
                }
            } catch (Exception e) {
                Log2.writeError("#kineticScroll", e);
                failed = true;
            }
        }
        lastProgress = progress;
        // The frame where linear reaches 1 still makes its last move before stopping, while a
        // failed move stops the loop at once.
        if (failed || linear >= 1f) {
            owner.scaleInProgress = false;
            this.stop();
        }
        // Redraws on every frame, including the one that stops the loop.
        this.owner.self.draw(c);
    }

    @Override
    public Runnable reset() {
        this.owner.scaleInProgress = false;
        return super.reset();
    }
}
