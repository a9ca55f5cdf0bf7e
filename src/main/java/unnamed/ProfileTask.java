/*
 * Background task that writes a report to profile.txt in the session's app directory, then on
 * completion shows the saved path or logs the error.
 */
package unnamed;

class ProfileTask extends ActionTask {

	final PropertyMenu	context;

	String				profilePath;

	ProfileTask(PropertyMenu context) {
		this.context = context;
	}

	@Override
	public void work() {

		String profileDir = StringUtil.toDirectoryPath(SessionManager.getSession().getPath(
				"app"));

		// Kept in a field because onComplete reads it after work has run.
		profilePath = profileDir + "profile.txt";

		TaskLauncher.runTask(profilePath, 3);
	}

	@Override
	public void onComplete() {
		if (error == null) {
			Dialogs.showMapMessage(AppStrings.ProfileSavedMessage, profilePath);
		} else {
			Log2.logException(AppStrings.ErrorSaveProfileFailedMessage, error);
		}
	}
}
