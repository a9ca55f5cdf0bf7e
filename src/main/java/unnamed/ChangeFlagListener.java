package unnamed;

final class ChangeFlagListener implements EventListener {
   final CallbackRunner target;

   ChangeFlagListener(CallbackRunner var1) {
      this.target = var1;
   }

   @Override
   public void onEvent(MenuEntry var1, NotificationTarget var2) {
      // Expects a non-null target in var2 and fails without one.
      this.target.silent = true;
      var2.onAction((LoadingToast)null);
   }
}
