/*
 * Adds one main-menu entry for the FTP connection and starts the FTP service when that entry is
 * chosen. install must run first: it sets the shared host and singleton, picks the hotspot or
 * network description by whether the device has a keypad, and tags the entry with Integer 1 for
 * onResult.
 */
package unnamed;

public class FileSyncFtpModule implements ObjectCallback {
   static BrowserHost host;
   static FileSyncFtpModule instance;

   private FileSyncFtpModule() {
   }

   public static String getName() {
      return "FileSyncFtp";
   }

   public static void install(BrowserHost moduleHost) {
      host = moduleHost;
      instance = new FileSyncFtpModule();
      if (AppPlatform.instance.hasKeypad()) {
         host.getMainMenuCommand().dispatch(AppStrings.PcConnectionFtpLabel, "load.svg", AppStrings.PcConnectionFtpHotspotDescription, instance, new Integer(1));
      } else {
         host.getMainMenuCommand().dispatch(AppStrings.PcConnectionFtpLabel, "load.svg", AppStrings.PcConnectionFtpNetworkDescription, instance, new Integer(1));
      }

      host.getMainMenuCommand().release();
   }

   @Override
   public void onResult(Object result) {
      if (result instanceof Integer) {
         switch((Integer)result) {
            case 1:
               try {
                  (new FtpService()).updateButtons();
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;
            default:
               break;
         }
      }

   }
}
