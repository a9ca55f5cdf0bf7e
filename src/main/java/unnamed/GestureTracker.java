/*
 * Tracks a two-pointer gesture. start records the angle and distance between the pointers; each
 * track call reports the angle change in degrees and classifies the gesture once, either as
 * movedFar (the distance changed) or rotated. Both flags are cleared by start and reset.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class GestureTracker {
   private float startX;
   private float startY;
   private float lastAngle;
   private float referenceAngle;
   private float startDistance;
   private Surface positionSource;
   public boolean movedFar;
   public boolean rotated;
   public float angleDelta;

   public GestureTracker(Surface surface) {
      this.positionSource = surface;
   }

   public void reset(int x, int y) {
      this.rotated = false;
      this.movedFar = false;
   }

   public void onTap(int x, int y) {
   }

   public void start(float x1, float y1, float x2, float y2) {
      float dx = x1 - x2;
      float dy = y1 - y2;
      this.rotated = false;
      this.movedFar = false;
      this.startX = (float)this.positionSource.getWidth();
      this.startY = (float)this.positionSource.getHeight();
      this.lastAngle = (float) Math.atan2((double)dy, (double)dx);
      this.referenceAngle = this.lastAngle;
      this.startDistance = (float) Math.sqrt((double)(dx * dx + dy * dy));
   }

   public void onDragStart(int x, int y, int dx, int dy) {
   }

   public void track(float x1, float y1, float x2, float y2) {
      float dx = x1 - x2;
      float dy = y1 - y2;
      float width = (float)this.positionSource.getWidth();
      float height = (float)this.positionSource.getHeight();
      float newAngle = (float) Math.atan2((double)dy, (double)dx);
      float angleDiff = newAngle - this.lastAngle;
      // Changes of 1e-4 radians or less are ignored and not stored in lastAngle, so tiny jitter
      // does not build up.
      if (Math.abs((double)angleDiff) > 1.0E-4D) {
         this.lastAngle = newAngle;
      } else {
         angleDiff = 0.0F;
      }

      // Decide once per gesture whether it is a pinch or a rotation
      if (!this.movedFar && !this.rotated) {
         double distance = Math.abs(Math.sqrt((double)(dx * dx + dy * dy)) - (double)this.startDistance);
         double rotDegrees = Math.abs(Math.toDegrees((double)(this.referenceAngle - this.lastAngle)));
         if (!this.rotated && distance > MIDlet.dp(20)) {
            this.movedFar = true;
         }

         if (!this.movedFar && rotDegrees > 5.0D) {
            this.rotated = true;
         }
      }

      // Degrees turned since the last accepted angle, not since start.
      this.angleDelta = (float) Math.toDegrees((double)angleDiff);
   }
}
