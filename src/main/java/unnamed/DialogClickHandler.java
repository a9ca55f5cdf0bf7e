package unnamed;

import android.content.DialogInterface;

/**
 * Button handler that dismisses the owning options dialog, then passes its negativeLabel entry and
 * the dialog to the item listener, if one is set.
 */
class DialogClickHandler implements DialogInterface.OnClickListener {
   final OptionsDialog dialog;

   DialogClickHandler(OptionsDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.dialog.dismiss();
      if (this.dialog.itemListener != null) {
         this.dialog.itemListener.onEvent(this.dialog.negativeLabel, this.dialog.dialog);
      }

   }
}
