/*
 * Drives a 600 ms decelerating rotation on a MapLayer2D. Each frame writes the current angle into
 * the layer's rotationTarget and then redraws the layer. When the animation ends, either because
 * progress stops growing or because reset is called, rotationTarget goes back to -1 and onStart
 * gets the final state passed in.
 */
package unnamed;

class AngleAnimation extends AnimationLoop {
    final MapLayer2D owner;
    final long startTime2;
    final int finalState;
    final float startAngle;
    final float angularSpeed;
    /**
     * Starts at -1 so that the first frame never counts as the end of the animation.
     */
    float lastProgress = -1f;
    
    AngleAnimation(MapLayer2D owner,
                   int wi1, int wi2, int wi3, int he1,
                   int rs, int per, int delay, boolean showIt, long tms,
                   int finalState, float startAngle, float angularSpeed)
    {
        super(wi1, wi2, wi3, he1, rs, per, delay, showIt);
        this.owner = owner;
        this.startTime2 = tms;
        this.finalState = finalState;
        this.startAngle = startAngle;
        this.angularSpeed = angularSpeed;
    }

    @Override
    public void drawFrame(GraphicsCanvas c) {
        long cm = AnimationLoop.currentTimeMillis();
        // Turns elapsed time into a 0-based fraction of 600 ms. For example, 300 ms after the
        // start the fraction is 0.5, before the decelerate curve is applied.
        float linerFactor = (cm-startTime2)/600f;
        float progress = decelerateInterpolate(linerFactor);
        // A progress value lower than the previous frame's is taken as the end of the run. The
        // layer is then left with no rotation target and the final state.
        if (lastProgress > progress) {
            owner.rotationTarget = -1f;
            owner.onStart = this.finalState;
            this.stop();
        } else {
            owner.rotationTarget = startAngle+progress*angularSpeed;
            // Wraps a negative angle once into the positive range. For example, -30 becomes 330.
            if (owner.rotationTarget<0) {
                owner.rotationTarget = 360+owner.rotationTarget;
            }
        }
        lastProgress = progress;
        this.owner.self.draw(c);
    }

    @Override
    public Runnable reset() {
        // Puts the layer into the same end state as the finishing branch of drawFrame, and also
        // clears the zoom flag, before the base loop resets.
        this.owner.rotationTarget = -1f;
        this.owner.onStart = this.finalState;
        this.owner.zoomInProgress = false;
        return super.reset();
    }
}
