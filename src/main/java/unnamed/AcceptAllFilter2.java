package unnamed;

/**
 * Accepts every item. Items must be GraphicsState, otherwise the cast throws.
 */
final class AcceptAllFilter2 implements Predicate {

    @Override
    public boolean accept(Object item) {
        return accept((GraphicsState) item);
    }

    public boolean accept(GraphicsState wp) {
        return true;
    }
}
