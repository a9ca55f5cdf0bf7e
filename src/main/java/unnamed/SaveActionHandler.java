/*
 * Handles the commands of a license-key edit field and returns the display to the screen that was
 * current when the handler was built.
 */
package unnamed;

class SaveActionHandler implements EventListener {
  NotificationTarget previousCallback;

  final LicenseManager owner;
  final LabeledEditField editor;

  SaveActionHandler(LicenseManager owner, LabeledEditField editor) {
    this.owner = owner;
    this.editor = editor;
    // Captured at construction, so the handler must be created while the screen to return to is
    // still showing.
    this.previousCallback = AppController.getDisplay().getCurrent();
  }

  @Override
  public void onEvent(MenuEntry command, NotificationTarget displayable) {
    if (command == Dialogs.styleHint) {
        String text = editor.getText();
        // An empty entry leaves the stored key unchanged.
        if (text.length() > 0) LicenseManager.getInstance().setLicenseKey(text);
        AppController.getDisplay().setCurrent(previousCallback);
   } else {

       AppController.getDisplay().setCurrent(previousCallback);
   }
  }
}
