package unnamed;

import android.content.DialogInterface;

/**
 * Maps dialog buttons to commands 0 to 2. A type-7 command sets stopRequested; any other button
 * clears it.
 */
class AlertButtonListener implements DialogInterface.OnClickListener {
	final AlertDialogHelper owner;

	AlertButtonListener(AlertDialogHelper owner2) {
		this.owner = owner2;
	}

	@Override
	public void onClick(DialogInterface dialog, int value) {
		switch (value) {
		case DialogInterface.BUTTON_POSITIVE:
			if (owner.commands[0].getType() == 7)
				owner.stopRequested = true;
			owner.listener.onCommand(owner.commands[0], owner.displayable);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			if (owner.commands[1].getType() == 7)
				owner.stopRequested = true;
			owner.listener.onCommand(owner.commands[1], owner.displayable);
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			if (owner.commands[2].getType() == 7)
				owner.stopRequested = true;
			owner.listener.onCommand(owner.commands[2], owner.displayable);
			break;
		default:
			owner.stopRequested = false;
		}
	}
}
