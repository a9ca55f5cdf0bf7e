/*
 * Animation loop whose frames optionally draw the base animation first, then set the scroll
 * target's offset from the eased progress, and finally draw the next step's background.
 */
package unnamed;

class EasedLoop extends AnimationLoop {
   final WayPointList scrollTarget;
   final boolean runBase;
   final Interpolator easing;
   final WayPointList nextStep;

   EasedLoop(WayPointList scrollTarget, int rangeStart, int rangeEnd, int width, int height, int x, int y, int duration, boolean loop, boolean alignFirst, Interpolator pullEase, WayPointList tailStep) {
      super(rangeStart, rangeEnd, width, height, x, y, duration, loop);
      this.scrollTarget = scrollTarget;
      this.runBase = alignFirst;
      this.easing = pullEase;
      this.nextStep = tailStep;
   }

   @Override
   public void drawFrame(GraphicsCanvas canvas) {
      if (this.runBase) {
         super.drawFrame(canvas);
      }

      double progress = this.getEasedProgress();
      // The offset comes from passing the eased progress through the easing interpolator, so it is
      // updated before the next step draws.
      this.scrollTarget.scrollOffset = this.easing.interpolate(progress);
      this.nextStep.drawBackground(canvas);
   }
}
