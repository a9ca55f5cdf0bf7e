/*
 * Click handler for an ActionListView's dialog: any button dismisses that dialog, then dispatches
 * the owner's command to the default notification target, passing the owner's self reference.
 */
package unnamed;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final ActionListView owner;

    DialogClickListener(final ActionListView app) {
        this.owner = app;

    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        owner.dialog.dismiss();
        owner.dispatchCommand(NotificationTarget.defaultHandler, owner.self);
    }
}
