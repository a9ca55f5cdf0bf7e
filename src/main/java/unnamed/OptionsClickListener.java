package unnamed;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * The options button of a list dialog: a single type-1 command runs directly, several open the
 * command menu, none does nothing.
 */
class OptionsClickListener implements DialogInterface.OnClickListener {
	final ActionListView owner;

	OptionsClickListener(ActionListView owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		Vector commands = owner.commandsOfType(1);
		if (commands.size() == 1) {
			owner.dispatchCommand((MenuEntry) commands.firstElement(), owner.self);
		} else if (commands.size() > 1) {
			owner.dialog.keepOnce = true;
			owner.dialog.openContextMenu(owner.listView);
		}
	}
}
