package unnamed;

/**
 * The tile-action.
 */
public interface StateVisitor extends Listener {
	/**
	 * Traverse the given <code>tile</code>.
	 * 
	 * @param tile
	 *            the tile.
	 */
	public abstract void visit(final Placeholder tile, final MetricSource pos);
}
