/*
 * Sends a message through the SMS messenger, passing the source URL and the target path each
 * through transform first. The title becomes the task name, and the details are preset to a
 * message about checking settings.
 */
package unnamed;

class SendRequestTask extends AbstractTask {

	private String sourceUrl;
	private String targetPath;

	public SendRequestTask(String title, String sourceUrl, String targetPath) {
		this.taskName = title;
		this.sourceUrl = sourceUrl;
		this.targetPath = targetPath;
		details = AppStrings.ErrorCheckNmsSettingsMessage;
	}
	
	/**
	 * @see unnamed.AbstractTask#execute()
	 */
	public void execute() {
		SmsMessenger.getInstance().sendMessage(transform(sourceUrl), transform(targetPath), false);
	}

}
