/*
 * Clears the search history and rebuilds the owner's list when the styleNav menu entry fires.
 */
package unnamed;

class ViewEventListener implements EventListener {
   final WaypointListPanel owner;


   ViewEventListener (WaypointListPanel owner) {
      this.owner = owner;
   }


   @Override
   public void onEvent (MenuEntry menuEntry, NotificationTarget clientCallback) {
      if (menuEntry == Dialogs.styleNav) {
         SearchHistory.instance.clear();
         owner.rebuildItems();
      }
   }
}
