/*
 * The AlertDialog behind an ActionListView. onCreate labels the positive button from the list's
 * type-1 commands once the buttons exist. dismiss can be told through keepOnce to skip one call,
 * and the context menu is built by the list.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The dialog form of an ActionListView. The positive button carries the single type-1 command,
 * or the options label when there are several; the context menu is the list's command menu.
 */
class NavDialog extends AlertDialog {
	final ActionListView owner;

	NavDialog(ActionListView owner, String title) {
		super(MIDlet.getContext());
		this.owner = owner;
		setInverseBackgroundForced(true);
		setTitle(title);
		setCancelable(true);
	}

	protected void onCreate(Bundle state) {
		super.onCreate(state);
		updateButtons();
	}

	/**
	 * Does nothing until the dialog has built its buttons.
	 */
	void updateButtons() {
		Button b = getButton(AlertDialog.BUTTON_POSITIVE);
		if (b != null) {
			// Recounted on each call, so calling updateButtons again after the commands change
			// relabels the button.
			Vector commands = owner.commandsOfType(1);
			if (commands.size() == 0) {
				b.setText("");
				// INVISIBLE still takes its space in the button bar.
				b.setVisibility(View.INVISIBLE);
			} else {
				b.setText(commands.size() == 1 ? (CharSequence) commands.firstElement() : AppStrings.OptionsLabel);
				b.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Goes through the overriding dismiss, so keepOnce applies here too.
	 */
	void dismissDialog() {
		dismiss();
	}

	/**
	 * Set by the options button when it opens the command menu: the dismissal that follows the
	 * button's click keeps the list, under its menu.
	 */
	boolean keepOnce;

	public void dismiss() {
		if (keepOnce) {
			// Only the next dismissal is skipped; the flag then clears itself.
			keepOnce = false;
		} else {
			super.dismiss();
		}
	}

	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
		owner.buildContextMenu(menu, view, info);
	}
}
