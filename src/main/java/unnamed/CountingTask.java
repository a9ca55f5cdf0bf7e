/*
 * Moves the shared split state up one step per tick, stopping at 2, plays haptic feedback, then
 * tells the owning splitter the current position.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

class CountingTask extends ToggleIconButton {
   final SplitterView owner;

   CountingTask(SplitterView owner, String icon, String iconChecked, PointTarget iconListener, ButtonState model) {
      super(icon, iconChecked, iconListener, model);
      this.owner = owner;
   }

   @Override
   public void tick() {
      MIDlet.hapticFeedback();
      if (SplitterView.splitState < 2) {
         ++SplitterView.splitState;
      }

      this.owner.onPositionChanged(SplitterView.splitState);
   }
}
