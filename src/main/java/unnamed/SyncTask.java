package unnamed;

public class SyncTask extends TaskBase2 {
	public final NodeIterator inputs = new NodeIterator();
	public final NodeIterator outputs = new NodeIterator();

	/**
	 * Moves finished outputs to the store and releases inputs back to the stroke pool.
	 */
	@Override
	protected void execute() {
		ResultStore.instance.addAll(outputs.takeAll());
		StrokeStyle.pool.releaseAll(inputs.takeAll());
	}
}
