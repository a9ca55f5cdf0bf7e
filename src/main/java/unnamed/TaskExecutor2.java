/*
 * Callback that reacts to a note by running a DisableSettingAction with the license-release
 * failure message at once.
 */
package unnamed;

final class TaskExecutor2 implements StringCallback3 {

	TaskExecutor2() {
		super();
	}

	@Override
	public void accept(String note) {
		new DisableSettingAction(this, AppStrings.ErrorReleaseLicenseFailedMessage, note).onAction();
	}
}
