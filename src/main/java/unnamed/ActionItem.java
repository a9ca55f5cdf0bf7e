/*
 * A file browser that stores the newly chosen path in the options screen, then switches the
 * display back to the callback screen, just as onLoaded does; button events are ignored.
 */
package unnamed;

class ActionItem extends FileBrowser {
	final OptionsScreen optionsScreen;
	final NotificationTarget callback;

	ActionItem(OptionsScreen optionsScreen, String Path, String FilterRegex, int ProtocolFlags, String[] SizePropertyName, NotificationTarget callback) {
		super(Path, FilterRegex, ProtocolFlags, SizePropertyName);

		this.optionsScreen = optionsScreen;
		this.callback = callback;

	}

	@Override
	public void onLoaded() {
		AppController.getDisplay().setCurrent(this.callback);
	}

	@Override
	public void onPathChanged(String net) {
		this.optionsScreen.setPath(net);
		onLoaded();
	}

	@Override
	public void onButton(MenuEntry item, String resultName) {
	}
}
