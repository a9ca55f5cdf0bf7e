package unnamed;

final class ChangeFlagListener implements EventListener {
   final CallbackRunner target;

   ChangeFlagListener(CallbackRunner target) {
      this.target = target;
   }

   @Override
   public void onEvent(MenuEntry entry, NotificationTarget source) {
      // Expects a non-null target in source and fails without one.
      this.target.silent = true;
      source.onAction((LoadingToast)null);
   }
}
