package unnamed;

/**
 * Handle selection for a boolean property.
 *
 */
class ToggleItem extends FieldGroup implements RunnableAction, ResultCallback2 {
	/** Property item that this toggle delegates to. */
	PropertyItem delegate;

	/**
	 * Create the menu item to handle menu selections for boolean property
	 * selections.
	 */
	ToggleItem(PropertyMenu owner, DescriptorInfo descriptor, String settingsKey, String title, String propertyValue) {
		// Index 0 is "true" and index 1 is "false"; any value other than "true" selects index 1.
		super(title, 4, AppStrings.OnOffOptions, null);
		this.delegate = new PropertyItem(owner, descriptor, settingsKey, title, propertyValue);

		if(propertyValue.equals("true")) setSelected(0, true);
		else setSelected(1, true);

		setModel(this);
		delegate.addMenuItems(this, true);
	}
	@Override
	public void onResult(MenuEntry eventSource, TabPanel owner) {
		delegate.handleAction(eventSource, owner);
	}
	/**
	 * Stores the selected value in the property store.
	 */
	@Override
	public void run() {
		String selValue = getSelectedIndex() == 0 ? "true" : "false";

		try {
		    // The lookup runs before storing, so if it throws, the value is not written and the
		    // failure is logged with key and value.
		    delegate.findByName(selValue);
			PropertyStore.getInstance().setString(delegate.key, selValue);
		} catch (Exception e) {
			Log2.logFormattedError(AppStrings.ErrorSetPropertyFailedMessage, new String[] { delegate.key, selValue }, e);
		}
	}
}
