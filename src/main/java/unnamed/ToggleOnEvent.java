/*
 * An image widget that, when released inside its bounds, schedules a timeout and flips its
 * alternate-image state; it returns the base class's release result.
 */
package unnamed;

public class ToggleOnEvent extends ImageWidget {
    public ToggleOnEvent(int x, String upImagePath, String downImagePath, boolean isDown, Object data) {
        super(x, upImagePath, downImagePath, isDown, data, false);
    }

    @Override
    public boolean onRelease(int x, int y) {
        boolean handled = super.onRelease(x, y);
        if (contains(x, y)) {
            scheduleTimeout();
            setUseAlternate(!isUseAlternate(), true);
        }
        return handled;
    }
}
