/*
 * A widget whose model is the palette colour for a key, with menu items and actions delegated to a
 * PropertyItem. run encodes the current colour label and stores it under the property key. Any
 * exception is logged with the key and value and does not propagate.
 */
package unnamed;

class LoadableItem extends Widget implements RunnableAction {
    PropertyItem propertyItem;

    LoadableItem(PropertyMenu menu, DescriptorInfo descriptor, String id, String title, String key) {
        super(title, null);
        this.setModel(ColorPalette.getInstance().getColor(key));
        this.propertyItem = new PropertyItem(menu, descriptor, id, title, key);
        this.propertyItem.addMenuItems(this, true);
    }

    @Override
    public void onResult(MenuEntry cmd, TabPanel item) {
        super.onResult(cmd, item);
        this.propertyItem.handleAction(cmd, item);
    }

    @Override // unnamed.RunnableAction
    public void run() {
        String value = this.getColorLabel().toEncodedString();
        try {
            // If this lookup throws, the store below is skipped and only the log entry remains.
            this.propertyItem.findByName(value);
            PropertyStore.getInstance().setString(this.propertyItem.key, value);
        } catch (Exception ex) {
            Log2.logFormattedError(
                    AppStrings.ErrorSetPropertyFailedMessage,
                    new String[]{this.propertyItem.key, value},
                    ex);
        }
    }
}
