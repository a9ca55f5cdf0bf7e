package unnamed;

/**
 * Checks for a license in the background work step. In onComplete, an error is logged. A found
 * license reloads the task screen (reload(36863, true)) only if that screen is currently
 * displayed.
 */
class LicenseCheckTask extends ActionTask
{
	final NmsLoadTask task;
	boolean licensed;
	
	LicenseCheckTask(NmsLoadTask task) {
		this.licensed = false;
		this.task = task;
	}

	@Override
	public void work() {
		licensed = (SendRequest.getLicense() != null);
	}

	@Override
	public void onComplete() {
		if (this.error == null) {
			if (licensed) {
				if (AppController.getDisplay().getCurrent() == TaskController.instance) {
					TaskController.instance.reload(36863, true);
				}
			}
		} else {
			Log2.logException(AppStrings.ErrorOpenNmsStoreMessage, this.error);
		}
	}
}
