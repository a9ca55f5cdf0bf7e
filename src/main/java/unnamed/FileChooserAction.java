/*
 * When triggered, this action asks its options screen to open the file chooser.
 */
package unnamed;

class FileChooserAction extends AbstractActionHandler {
	final OptionsScreen optionsScreen;

	FileChooserAction(OptionsScreen optionsScreen, String prompt) {
		super(prompt);
		this.optionsScreen = optionsScreen;
	}

	@Override
	protected void onTriggered() {
		optionsScreen.openFileChooser();

	}

}
