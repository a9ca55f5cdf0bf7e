/*
 * Menu item whose result handler asks the owning RecordingScreen to refresh its buttons.
 */
package unnamed;

class SecondaryAction extends LabelItem {
   final RecordingScreen owner;

   SecondaryAction(RecordingScreen owner, String label, String description) {
      super(label, description);
      this.owner = owner;
   }

   @Override
   public void onResult(MenuEntry entry, TabPanel panel) {
      this.owner.updateButtons();
   }
}
