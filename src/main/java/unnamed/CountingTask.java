package unnamed;

import javax.microedition.midlet.MIDlet;

class CountingTask extends ToggleIconButton {
   final SplitterView owner;

   CountingTask(SplitterView var1, String var2, String var3, PointTarget var4, ButtonState var5) {
      super(var2, var3, var4, var5);
      this.owner = var1;
   }

   @Override
   public void tick() {
      MIDlet.hapticFeedback();
      // splitState counts up to at most 2, then stays there.
      if (SplitterView.splitState < 2) {
         ++SplitterView.splitState;
      }

      this.owner.onPositionChanged(SplitterView.splitState);
   }
}
