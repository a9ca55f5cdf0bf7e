package unnamed;

class DisableSettingAction extends BaseTask {
	
	final TaskExecutor2 parent;
	final String key;
	
	DisableSettingAction(TaskExecutor2 parent, String title,  String key) {
		super(title);
		this.parent = parent;
		this.key = key;
	}

	/**
	 * Sets the stored key to "false", unloads licences and tells the user, but only when the key
	 * was switched on.
	 */
	public void onAction() {
		PropertyStore storage = PropertyStore.getInstance();
		if ("true".equals(storage.getString(key))) {
			PropertyStore.getInstance().setString(key, "false");
			LicenseManager.getInstance().unload();
			Dialogs.showMapMessage(AppStrings.LicenseLabel, AppStrings.LicensesDeletedMessage);
		}
	}
	
}
