/*
 * Handles the result of a dialog raised for an ActionTask: it remembers the screen shown when it
 * was created and, depending on the command and selection, restores that screen, re-dispatches the
 * task or asks for a license.
 */
package unnamed;

final class MessageHandler implements EventListener {

    final ActionTask owner;
    NotificationTarget lastState;

    MessageHandler(ActionTask owner) {
        this.owner = owner;
        lastState = AppController.getDisplay().getCurrent();
    }

    @Override
    public void onEvent(MenuEntry command, NotificationTarget dialog) {
        // The selected index of the last FieldGroup decides: 1 requests a license and leaves the
        // screen as it is; anything else, including no group (0), restores the screen and
        // dispatches the owner again.
        if (command == Dialogs.styleHint) {
            OptionsDialog displayed = (OptionsDialog) dialog;
            int count = displayed.getItemCount();
            int styleValue = 0;
            for (int i = 0; i < count; i++) {
                TabPanel item = displayed.getItem(i);
                if (item instanceof FieldGroup) {
                    styleValue = ((FieldGroup) item).getSelectedIndex();
                }
            }
            if (styleValue == 1) {
                LicenseManager.getInstance().requestLicenseIfMissing(InputDeviceIds.DEVICE_ID_2);
            } else {
                AppController.getDisplay().setCurrent(lastState);
                Dispatcher.dispatch(owner);
            }
        } else {
            // Any other command just restores the remembered screen.
            AppController.getDisplay().setCurrent(lastState);
        }
    }
}
