package unnamed;

class RefreshTask2 extends AbstractActionHandler {
   final AppCommandView target;

   RefreshTask2(AppCommandView var1, String var2) {
      super(var2);
      this.target = var1;
   }

   @Override
   protected void onTriggered() {
      // Reloads the target's command list from the current session's view state.
      AppCommandView.access$100(this.target, SessionManager.getSession().getViewState().getAllCommands());
   }
}
