/*
 * init stores the host app, creates the single instance and registers a command with the main
 * menu. onMenuItemSelected opens a coordinate field for picking a target point.
 */
package unnamed;

public class StartNavigation {
   static StartNavigation instance;
   static BrowserHost app;
   NotificationTarget navigator;

   public static String getName() {
      return "Start-Navigation";
   }

   public StartNavigation() {
      // Constructing an instance sets this static MapFile flag, so it applies beyond this object.
      MapFile.forceAllow3d = true;
   }

   public static void init(BrowserHost navigationApp) {
      app = navigationApp;
      instance = new StartNavigation();
      ((MenuItemRegistry) app.getMainMenuCommand()).registerAppCommand(new NoOpAction(Identifier.TARGET, CommandMode.END));
   }

   final void onMenuItemSelected() {
      try {
         CoordinateField field = new EventDispatchHandler(this, "Zielpunkt", null);
         // The current screen is saved as navigator before the field's position is cleared.
         this.navigator = AppController.getDisplay().getCurrent();
         field.clearPosition();
      } catch (Exception e) {
         Log2.logException("#StartNavigation.onMenuItemSelected() failed!", e);
      }

   }

   @Override
   public String toString() {
      return getName();
   }
}
