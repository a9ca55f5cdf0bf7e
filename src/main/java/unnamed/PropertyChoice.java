/*
 * Choice field that shows a Choice's options and starts at the option that matches key. On run, it
 * stores the current selection in PropertyStore under the binding's key. A PropertyItem built from
 * the same arguments supplies the key, the property style and the menu handling, and onResult
 * passes menu actions to it.
 */
package unnamed;

/**
 * Choice field bound to a Choice; a selection is written back to PropertyStore under the
 * item's key.
 */
class PropertyChoice extends FieldGroup implements RunnableAction, ResultCallback2 {
    Choice property;
    PropertyChoice(PropertyMenu menu, DescriptorInfo item, String propertyName, String name, String key) {
        super(name, 4, ((Choice) item.getOwner()).getOptions(), null);
        int selected_idx = 0;
        property = (Choice) item.getOwner();
        itemBinding = new PropertyItem(menu, item, propertyName, name, key);
        try {
            // If the lookup or the selection throws, the failure is logged with all the arguments
            // and the field keeps its default selection.
            selected_idx = property.indexOf(key);
            setSelectedIndex(selected_idx, true);
        } catch (Exception e) {
            Log2.writeError("PropertyInit failed! property_name=\"" + propertyName + "\" name=\"" + name + "\" value=\"" + key + "\" selected_idx=" + selected_idx, e);
        }
        setModel(this);
        itemBinding.addMenuItems(this, true);
    }

    @Override
    public void onResult(MenuEntry action, TabPanel menuItem) {
        Log2.writeLine("Item: " + menuItem + " / " + menuItem.getClass().getName());
        itemBinding.handleAction(action, menuItem);
    }

    @Override
    public void run() {
        String value;
        int selected_idx = count();
        // Style 3 stores the index itself as text, such as "2". Other styles store the option
        // label at that index.
        if (itemBinding.property.style == 3) {
            value = "" + selected_idx;
        } else {
            value = property.getOptions()[selected_idx];
        }
        try {
            // findByName runs before the write, so if it throws, the value is not saved and the
            // error is logged instead.
            itemBinding.findByName(value);
            PropertyStore.getInstance().setString(itemBinding.key, value);
        } catch (Exception ex) {
            Log2.logFormattedError(AppStrings.ErrorSetPropertyFailedMessage, new String[] {itemBinding.key, value}, ex);
        }
    }

    PropertyItem itemBinding;
}
