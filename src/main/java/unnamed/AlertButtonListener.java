/*
 * Routes a dialog's positive, negative and neutral clicks to the items in owner.buttons slots 0, 1
 * and 2, and hands the item with owner.listener to owner.callback.onEvent.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Maps dialog buttons to commands 0 to 2. A type-7 command sets shown; any other button
 * clears it.
 */
class AlertButtonListener implements DialogInterface.OnClickListener {
	final MessageBox owner;

	AlertButtonListener(MessageBox owner2) {
		this.owner = owner2;
	}

	@Override
	public void onClick(DialogInterface dialog, int value) {
		// A button whose item id is not 7 leaves shown as it was. Only a click value outside the
		// three button constants resets it.
		switch (value) {
		case DialogInterface.BUTTON_POSITIVE:
			if (owner.buttons[0].getItemId() == 7)
				owner.shown = true;
			owner.callback.onEvent(owner.buttons[0], owner.listener);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			if (owner.buttons[1].getItemId() == 7)
				owner.shown = true;
			owner.callback.onEvent(owner.buttons[1], owner.listener);
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			if (owner.buttons[2].getItemId() == 7)
				owner.shown = true;
			owner.callback.onEvent(owner.buttons[2], owner.listener);
			break;
		default:
			owner.shown = false;
		}
	}
}
