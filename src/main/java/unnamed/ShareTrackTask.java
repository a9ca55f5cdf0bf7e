/*
 * An ActionTask: work sends the mail, then onComplete logs the task's error when one is set and
 * shows the owner's dialog whether or not sending worked.
 */
package unnamed;

/**
 * Sends a track file from the track browser as a mail attachment (the platform's mail sender),
 * then shows the browser's list again in place of the wait message.
 */
class ShareTrackTask extends ActionTask {
	final FileBrowserPopup owner;
	final String path;

	ShareTrackTask(FileBrowserPopup owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void work() {
		MailSender mailSender = AppComponents.getInstance().getMeasurementService();
		// With no sender available nothing is sent and no error is set.
		if (mailSender != null) {
			// As the other send commands: no recipient, the file goes along as the attachment.
			String name = FileUtil.getBaseName(path);
			mailSender.sendMail(null, null, new String[]{""}, name, "Track: " + name, new String[]{path});
		}
	}

	@Override
	public void onComplete() {
		if (error != null) {
			Log2.logException(AppStrings.ErrorOpenTrackFailedMessage, error);
		}
		owner.showDialog();
	}
}
