/*
 * Predicate that accepts graphics states that are not closed; any other object type throws
 * ClassCastException.
 */
package unnamed;

final class NotClosedFilter implements Predicate {
	NotClosedFilter () {
		super();
	}

	public boolean accept (Object o) {
		return isNotClosed((GraphicsState)o);
	}

	public boolean isNotClosed (final GraphicsState layer) {
		return !layer.isClosed();
	}
}
