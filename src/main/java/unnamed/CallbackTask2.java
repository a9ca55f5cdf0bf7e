/*
 * A named action handler that, when triggered, makes the options screen it was given refresh its
 * buttons.
 */
package unnamed;

class CallbackTask2 extends AbstractActionHandler {
	final OptionsScreen optionsScreen;


	CallbackTask2(OptionsScreen tempOptionsScreen, java.lang.String Name) {
		super(Name);
		this.optionsScreen = tempOptionsScreen;

	}

	@Override
	protected void onTriggered() {
		this.optionsScreen.updateButtons();
	}
}
