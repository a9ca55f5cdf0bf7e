package unnamed;

/**
 * A single check of a metric source against the given strategies.
 */
public interface Matcher {
   boolean test(Strategies strategies, MetricSource source);
}
