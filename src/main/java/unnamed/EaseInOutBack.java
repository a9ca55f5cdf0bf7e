/*
 * Maps a time from 0 to 1 to an eased value that dips below 0, then overshoots past 1 before
 * settling.
 */
package unnamed;

public class EaseInOutBack extends Easing {
    private final float s;

    public EaseInOutBack(float overshoot) {
        // The given overshoot is stored doubled, so s is twice the argument.
        s = 2f * overshoot;
    }

    @Override
    public float interpolate(float time) {
        return (time <= 0.5f) ? (time *= 2) * time * ((s + 1) * time - s) / 2f : ((time = (time - 1f) * 2f) * time * ((s + 1) * time + s) / 2f + 1);
    }
}
