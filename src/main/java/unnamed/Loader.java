/*
 * Menu action that takes the handler at the chooser's selected index and records it as the menu's
 * current handler. It then starts that handler with a listener adapter that wraps this action. A
 * failure during the start is shown as an error under the start-plugin label.
 */
package unnamed;

/**
 * The "start plugin" item of the heart rate menu: starts the source chosen in the type field. Its
 * found devices go to the menu's device list, its values to the current value item.
 */
class Loader extends AbstractActionHandler {
    final HeartRateMenu actionHolder;
    final FieldGroup chooser;
    final ItemHandler[] sources;
    final MenuItemView output;

    Loader(HeartRateMenu owner, String label, FieldGroup chooser, ItemHandler[] sources, MenuItemView output) {
        super(label);
        this.actionHolder = owner;
        this.chooser = chooser;
        this.sources = sources;
        this.output = output;
    }

    @Override
    protected void onTriggered() {
        // The chooser's index must lie within sources; an index out of range throws here, before
        // the try, and is not reported through showError.
        ItemHandler source = sources[chooser.getSelectedIndex()];
        // Stored before the start, so the menu names this source as current even when handle
        // throws.
        actionHolder.handler = source;
        try {
            source.handle(new ListenerAdapter(this), null);
        } catch (Exception e) {
            Log2.showError(AppStrings.StartPluginLabel, e);
        }
    }
}
