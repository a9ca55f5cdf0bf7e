package unnamed;

/**
 * Accepts every item. Items must be CommandTag, otherwise the cast throws.
 */
final class AcceptAllFilter2 implements Predicate {

    @Override
    public boolean accept(Object item) {
        return accept((CommandTag) item);
    }

    public boolean accept(CommandTag wp) {
        return true;
    }
}
