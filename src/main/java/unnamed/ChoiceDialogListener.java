/*
 * Click handler for the owning list view's dialog that acts on how many commands the view holds.
 * With none, it dismisses the dialog and dispatches the default handler. With exactly one, it
 * dismisses the dialog and dispatches that command.
 */
package unnamed;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
    final ActionListView owner;

    ChoiceDialogListener(ActionListView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner.commands.size() == 0) {
            owner.dialog.dismiss();
            ActionListView.dispatchCommand(owner, NotificationTarget.defaultHandler, owner.self);
        } else if (owner.commands.size() == 1) {
            owner.dialog.dismiss();
            ActionListView.dispatchCommand(owner, (MenuEntry) owner.commands.lastElement(), owner.self);
        } else {
            // With two or more commands the dialog stays open and the choice moves to the list
            // view's context menu.
            owner.dialog.openContextMenu(owner.self.listView);
        }
    }
}
