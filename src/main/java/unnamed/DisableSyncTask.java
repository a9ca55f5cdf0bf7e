/*
 * When triggered, calls setEnabled(false) on the owning options panel's listener.
 */
package unnamed;

class DisableSyncTask extends AbstractActionHandler {
	final OptionsPanel owner;

	DisableSyncTask(OptionsPanel optionsPanel, String name) {
		super(name);
		owner = optionsPanel;
	}

	@Override
	protected void onTriggered() {
		owner.listener.setEnabled(false);
	}
}
