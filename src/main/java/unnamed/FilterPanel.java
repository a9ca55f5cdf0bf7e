/*
 * Dialog with one address field. On any event it stores the trimmed, lower-cased text as the
 * shared MarkerPager.instance label and asks that pager to dispatch again.
 */
package unnamed;

class FilterPanel extends OptionsDialog implements EventListener {
    final MarkerPager enclosing;
    private LabeledEditField addressField;

    public FilterPanel(MarkerPager localgd) {
        super(AppStrings.SearchAddressLabel);
        enclosing = localgd;
        addButton(OptionsDialog.defaultHandler);
        addButton(MarkerPager.INIT_EVENT);
        setItemListener(this);

        addressField = new LabeledEditField(AppStrings.AddressSearchColonLabel,
                "", 32, 1);
        addItem(addressField);
    }

    @Override
    public void onEvent(MenuEntry command, NotificationTarget item) {
        // command is not checked, so every event reaching this listener applies the filter. It
        // writes to the static MarkerPager.instance, not to enclosing.
        MarkerPager.instance.label = addressField.getText().trim().toLowerCase();
        MarkerPager.instance.dispatch(true, 0);
    }
}
