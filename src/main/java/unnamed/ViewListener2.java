/*
 * Refreshes the owner when any cell is updated, cleared or selected, whatever the board and
 * position.
 */
package unnamed;

class ViewListener2 implements CellListener {
	final Refreshable owner;
	
	ViewListener2(Refreshable owner) {
		this.owner = owner;
	}
	
	public void onCellUpdated(PlatformApi board, int position) {
		owner.refresh();
	}
	
	public void onCellCleared(PlatformApi board, int position) {
		owner.refresh();
	}

	
	public void onCellSelected(PlatformApi board, int position) {
		owner.refresh();
	}
}
