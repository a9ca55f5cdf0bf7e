/*
 * Pairs a fixed AnchorMode with an on/off flag that starts disabled; setEnabled returns this so
 * calls can be chained.
 */
package unnamed;

public class TargetToggle {
   private boolean enabled;
   private AnchorMode target;

   public TargetToggle(AnchorMode x) {
      target = x;
   }

   public boolean isEnabled() {
      return enabled;
   }

   public TargetToggle setEnabled(boolean flag) {
      enabled = flag;
      return this;
   }

   public AnchorMode getTarget() {
      return target;
   }
}
