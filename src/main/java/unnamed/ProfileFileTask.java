package unnamed;

/**
 * Reads the profile back from profile.txt under the session's app directory, then reports it or logs
 * the error.
 */
class ProfileFileTask extends ActionTask {
	String profilePath;
	final PropertyMenu owner;

	ProfileFileTask(final PropertyMenu owner) {
		this.owner = owner;
	}

	@Override
	public void work() {
		// toDirectoryPath is expected to end the path with a separator, so the file name can be
		// appended directly.
		this.profilePath = StringUtil.toDirectoryPath(SessionManager.getSession().getPath("app")) + "profile.txt";
		TaskLauncher.runTask(this.profilePath);
	}

	@Override
	public void onComplete() {
		if (this.error == null) {
			Dialogs.showMapMessage(AppStrings.ProfileLoadedRestartMessage, this.profilePath);
		} else {
			Log2.logException(AppStrings.ErrorLoadProfileFailedMessage, this.error);
		}
	}
}
