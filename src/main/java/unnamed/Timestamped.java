package unnamed;

/**
 * A callback that also reports a timestamp.
 */
public interface Timestamped extends CompositeCallback {
    public long getTimestamp();
}
