/*
 * Predicate that accepts a GraphicsState exactly when its isLeading reports true.
 */
package unnamed;

final class NodePredicate implements Predicate
{
	@Override
	public boolean accept(final Object predicate)
	{
		return test((GraphicsState) predicate);
	}

	public boolean test(GraphicsState instance)
	{
		return instance.isLeading();
	}
}
