/*
 * An action that, when triggered, shows a hint only if the owner panel's listener reports no undo
 * steps.
 */
package unnamed;

class CheckTask extends AbstractActionHandler {
	final OptionsPanel owner;

	CheckTask(OptionsPanel owner1, String p) {
		super(p);
		owner = owner1;
	}

	@Override
	protected void onTriggered() {
		if (!owner.listener.hasUndoSteps()) {
			Log2.showHint(AppStrings.ErrorNoUndoStepsMessage);
		}
	}
}
