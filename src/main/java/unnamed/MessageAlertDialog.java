/*
 * The AlertDialog of a MessageBox, created on the MIDlet context with the box's title and keeping
 * a reference back to that box.
 */
package unnamed;

import android.app.AlertDialog;

import javax.microedition.midlet.MIDlet;

/**
 * The AlertDialog behind a MessageBox; the box fills in message, icon and buttons.
 */
class MessageAlertDialog extends AlertDialog {
	final MessageBox owner;

	MessageAlertDialog(MessageBox owner, String title) {
		super(MIDlet.getContext());
		this.owner = owner;
		setTitle(title);
	}
}
