package unnamed;

/**
 * Filter that decides whether one item is kept.
 */
public interface Predicate {
   boolean accept(Object item);
}
