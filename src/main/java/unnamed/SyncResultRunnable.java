package unnamed;

class SyncResultRunnable implements Runnable {
   final ResultRequest owner;
   final int resultCode;
   final RemoteSync result;
   final String message;


   SyncResultRunnable (ResultRequest owner, int resultCode, RemoteSync result, String message) {
      this.owner = owner;
      this.resultCode = resultCode;
      this.result = result;
      this.message = message;
   }


   @Override
   public void run () {
      if (resultCode == 2 && owner.owner.statusLabel.progressItem != null) { // clear the status entry
         owner.owner.statusLabel.progressItem = null;
      }
      else if (resultCode == 3) { // request finished
         owner.owner.statusLabel.setLoadingToast((LoadingToast)null);
         String msg = "Erfolgreich abgeschlossen.";
         if (result.error != null) {
            Log2.logException("Fehler beim Daten Abgleichen.\n\n", result.error);
            msg = "Fehler, Vorgang abgebrochen!";
         }
         owner.owner.statusLabel.addItem(0, new MenuItemView(null, msg));
         owner.owner.extensionToggle = owner.owner.typeSelector.getCount() > 0;
         owner.owner.typeSelector = null;
      }
      else { // add or update status message
         if (owner.owner.statusLabel.progressItem == null) {
            owner.owner.statusLabel.progressItem = new MenuItemView(null, null);
            owner.owner.statusLabel.addItem(0, owner.owner.statusLabel.progressItem);
         }
         if (resultCode == 0) {
            owner.owner.statusLabel.progressItem.setText(message);
         }
         else if (resultCode == 1) {
            owner.owner.statusLabel.progressItem.setText(message);
         }
      }
   }
}
