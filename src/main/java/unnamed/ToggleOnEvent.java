package unnamed;

/**
 * Image widget that flips between its two images on each release inside its bounds.
 */
public class ToggleOnEvent extends ImageWidget {
    public ToggleOnEvent(int x, String upImagePath, String downImagePath, boolean isDown, Object data) {
        super(x, upImagePath, downImagePath, isDown, data, false);
    }

    @Override
    public void onRelease(int x, int y) {
        super.onRelease(x, y);
        // A release outside the widget keeps the current image.
        if (contains(x, y)) {
            scheduleTimeout();
            setUseAlternate(!isUseAlternate(), true);
        }
    }
}
