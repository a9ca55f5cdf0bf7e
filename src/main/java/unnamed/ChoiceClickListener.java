/*
 * Handles a dialog click using the owning options dialog's item list: with one or two items the
 * first goes to the item listener, and with more items the item menu opens.
 */
package unnamed;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
	
	final OptionsDialog owner;
	
	ChoiceClickListener(OptionsDialog optionsDialog) {
		this.owner = optionsDialog;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (owner.items.size() != 0) {
			// An empty list was skipped above; with one or two items and no listener set, the
			// click does nothing.
			if(owner.items.size() <= 2){
				if(owner.itemListener != null){
					owner.itemListener.onEvent((MenuEntry) owner.items.firstElement(), owner.dialog);
				}
			} else {
				owner.dialog.openItemMenu();
			}
		}
	}
}
