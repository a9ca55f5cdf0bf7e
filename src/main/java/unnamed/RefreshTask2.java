package unnamed;

class RefreshTask2 extends AbstractActionHandler {
   final AppCommandView target;

   RefreshTask2(AppCommandView target, String label) {
      super(label);
      this.target = target;
   }

   @Override
   protected void onTriggered() {
      // Reloads the target's command list with all commands of the hot-button bar.
      this.target.populate(SessionManager.getBrowser().getScreenView().getRouteModel().getButtons());
   }
}
