/*
 * Menu item whose result handler tells the owning RecordingScreen to show its help.
 */
package unnamed;

class NavigateAction extends LabelItem {
   final RecordingScreen owner;

   NavigateAction(RecordingScreen owner, String label, String description) {
      super(label, description);
      this.owner = owner;
   }

   @Override
   public void onResult(MenuEntry entry, TabPanel panel) {
      this.owner.showHelp();
   }
}
