package unnamed;

public class SyncTask extends TaskBase2 {
	public final EventList inputs = new EventList();
	public final EventList outputs = new EventList();

	/**
	 * Gives the text items back to their pool and the symbols back to the stroke pool.
	 */
	@Override
	protected void execute() {
		SpriteLabel.POOL.releaseAll(outputs.takeAll());
		StrokeStyle.pool.releaseAll(inputs.takeAll());
	}
}
