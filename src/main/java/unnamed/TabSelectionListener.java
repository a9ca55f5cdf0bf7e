/*
 * Applies a numeric value typed into a text field when the dialog closes. It captures the current
 * screen at construction. On any event it applies the typed value only if the widget is
 * Dialogs.styleHint, then refreshes the selector and returns to the captured screen.
 */
package unnamed;

class TabSelectionListener implements EventListener {
  final PriorityItem callbackSink;
  final LabeledEditField textSource;
  final PriorityItem selectorSink;
  NotificationTarget state;

  TabSelectionListener(PriorityItem target, LabeledEditField field, PriorityItem callback) {
    callbackSink = target;
    textSource = field;
    selectorSink = callback;
    state = AppController.getDisplay().getCurrent();
  }

  @Override
  public void onEvent(MenuEntry widget, NotificationTarget event) {
    if (widget == Dialogs.styleHint) {
      int value = 0;
      try {
        // Text that does not parse leaves value at 0, which is in range and so is applied.
        value = Integer.parseInt(textSource.getText());
      } catch (Exception ignored) {
      }

      // Only values from 0 to 39 inclusive are applied.
      if (value >= 0 && 40 > value) {
        selectorSink.setValue(value);
      }
    }

    selectorSink.refreshCallback();
    AppController.getDisplay().setCurrent(state);
  }
}
