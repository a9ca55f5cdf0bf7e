/*
 * An action handler whose trigger calls refresh on the ItemHolder2 it was made for.
 */
package unnamed;

/**
 * The holder's label row; selecting it opens the holder's picker list.
 */
class NamedTask2 extends AbstractActionHandler {
	final ItemHolder2 owner;

	NamedTask2(ItemHolder2 owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	protected void onTriggered() {
		owner.refresh();
	}
}
