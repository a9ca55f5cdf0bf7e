package unnamed;

class RefreshTask2 extends AbstractActionHandler {
   final AppCommandView target;

   RefreshTask2(AppCommandView var1, String var2) {
      super(var2);
      this.target = var1;
   }

   @Override
   protected void onTriggered() {
      // Reloads the target's command list with all commands of the hot-button bar.
      this.target.populate(SessionManager.getBrowser().getScreenView().getRouteModel().getButtons());
   }
}
