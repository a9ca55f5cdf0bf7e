/*
 * Runs on the owner's behalf to show sync progress in its list. Codes 0 and 1 set the status
 * entry's text, creating and inserting it at the top first if needed. Code 2 drops the reference
 * so the next message starts a new entry. Code 3 posts a final success or failure line and ends
 * the sync.
 */
package unnamed;

class SyncResultRunnable implements Runnable {
   final ResultRequest owner;
   final int resultCode;
   final BaseRequest result;
   final String message;


   SyncResultRunnable (ResultRequest owner, int resultCode, BaseRequest result, String message) {
      this.owner = owner;
      this.resultCode = resultCode;
      this.result = result;
      this.message = message;
   }


   @Override
   public void run () {
      if (resultCode == 2 && owner.owner.itemView != null) { // clear the status entry
         owner.owner.itemView = null;
      }
      else if (resultCode == 3) { // request finished
         owner.owner.onAction((LoadingToast)null);
         String msg = "Erfolgreich abgeschlossen.";
         if (result.error != null) {
            Log2.logException("Fehler beim Daten Abgleichen.\n\n", result.error);
            msg = "Fehler, Vorgang abgebrochen!";
         }
         owner.owner.insertItem(0, new MenuItemView(null, msg));
         // dismissed becomes true only when the finished sync reported changes.
         owner.owner.dismissed = owner.owner.syncTask.getChangeCount() > 0;
         owner.owner.syncTask = null;
      }
      else { // add or update status message
         if (owner.owner.itemView == null) {
            owner.owner.itemView = new MenuItemView(null, null);
            owner.owner.insertItem(0, owner.owner.itemView);
         }
         if (resultCode == 0) {
            owner.owner.itemView.setText2(message);
         }
         else if (resultCode == 1) {
            owner.owner.itemView.setText2(message);
         }
      }
   }
}
