/*
 * Click handler that closes an options dialog and passes a fixed menu entry to its item listener.
 */
package unnamed;

import android.content.DialogInterface;

class DialogClickHandler2 implements DialogInterface.OnClickListener {
	final OptionsDialog dialog;
	final MenuEntry callback;

	DialogClickHandler2(OptionsDialog dialog2, MenuEntry callback2) {
		dialog = dialog2;
		callback = callback2;
	}

	public void onClick(DialogInterface dialogInterface, int position) {
		// Dismissal comes first; the clicked position is ignored and the entry given at
		// construction is always reported.
		dialog.dialog.dismiss();

		if (dialog.itemListener != null) {
			dialog.itemListener.onEvent(
					callback, dialog.dialog);
		}
	}
}
