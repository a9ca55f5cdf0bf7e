/*
 * Dialog screen that, on an event, checks text from the calling screen against the settings item's
 * pattern and saves it to the property store.
 */
package unnamed;

class EditAction extends BaseNavScreen {
  final ValueItem settingsPanel;

  EditAction(ValueItem settingsPanel, String title, String subtitle, String message, int options, int boxStyle) {
    super(title, subtitle, message, options, boxStyle);
    this.settingsPanel = settingsPanel;
  }

  @Override
  public void onEvent(MenuEntry item, NotificationTarget screen) {
    String editedText = ((BaseNavScreen) screen).getTitle();
    this.popScreen();
    // Choosing the default-colors entry, or an item with no pattern, closes the dialog without
    // saving anything.
    if (item != AppController.defaultColors && this.settingsPanel.item.property != null) {
      try {
        if (this.settingsPanel.item.property.matches(editedText)) {
          this.settingsPanel.item.findByName(editedText);
          PropertyStore.getInstance().setString(this.settingsPanel.item.key, editedText);
          // The panel is refreshed from the store rather than from editedText, so it shows the
          // value that was actually saved.
          this.settingsPanel.setText(PropertyStore.getInstance().getString(this.settingsPanel.item.key));
        }
      } catch (Exception e) {
        Log2.logException("Ändern fehlgeschlagen!", e);
      }
    }

  }
}
