/*
 * Button tick that gives haptic feedback, lowers the shared SplitterView.splitState by one without
 * going below zero, and reports the new value to the owning view.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

class CountdownTask2 extends ToggleIconButton {
    final SplitterView owner;

    CountdownTask2(SplitterView outer, String on, String off, PointTarget ref, ButtonState scope) {
        super(on, off, ref, scope);
        owner = outer;
    }

    @Override
    public void tick() {
        MIDlet.hapticFeedback();
        if (SplitterView.splitState>0) SplitterView.splitState--;
        owner.onPositionChanged(SplitterView.splitState);
    }
}
