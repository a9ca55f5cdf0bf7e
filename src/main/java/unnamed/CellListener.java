/*
 * Callbacks for when a cell at a given index is updated, selected or cleared.
 */
package unnamed;

public interface CellListener {

	public void onCellUpdated(PlatformApi cell, int index);

	public void onCellSelected(PlatformApi cell, int index);

	public void onCellCleared(PlatformApi cell, int index);
}
