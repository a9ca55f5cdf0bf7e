/*
 * Subclasses supply only execute. data is a plain public field and stays null until it is set.
 */
package unnamed;

/**
 * A piece of data that a loader attached to a tile, kept in the tile's list under the key in
 * data. The tile calls execute() when it is cleared, so the item can give back what it holds.
 */
public abstract class TaskBase2 extends LinkedItem {

	/** The key this item is stored under on its tile. */
	public Object data;

	protected abstract void execute();
}
