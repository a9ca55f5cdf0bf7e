/*
 * Action that calls play on the host's settings with enabled forced to true, then restores the
 * previous enabled value.
 */
package unnamed;

class ScreenFlagTask extends AbstractActionHandler {
   final OptionsScreen host;

   ScreenFlagTask(OptionsScreen host, String name) {
      super(name);
      this.host = host;
   }

   @Override
   protected void onTriggered() {
      boolean status = this.host.settings.enabled;
      this.host.settings.enabled = true;
      this.host.settings.play();
      this.host.settings.enabled = status;
   }
}
