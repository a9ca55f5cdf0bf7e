/*
 * Handles the result of a selection dialog and then returns the display to whatever screen was
 * showing when the handler was built.
 */
package unnamed;

class DialogResultHandler implements EventListener {
   final BaseMapController dialog;
   final MapDescriptor session;
   final FieldGroup controller;

   NotificationTarget savedState;

   DialogResultHandler(BaseMapController dlg, MapDescriptor session, FieldGroup controller) {
      this.dialog = dlg;
      this.session = session;
      this.controller = controller;
      // Captured at construction, so the handler has to be created while the screen to return to
      // is still current.
      savedState = AppController.getDisplay().getCurrent();
   }

   @Override
   public void onEvent(MenuEntry option,
                         NotificationTarget dlg) {
      // Only styleHint commits the selected index to session and schedules a refresh; any other
      // option just restores the screen.
      if (option == Dialogs.styleHint) {
         dialog.scheduleRefresh(false);

         session.setValue(controller.getSelectedIndex());

         AppController.getDisplay().setCurrent(savedState);
      } else {
         AppController.getDisplay().setCurrent(savedState);
      }

   }

}
