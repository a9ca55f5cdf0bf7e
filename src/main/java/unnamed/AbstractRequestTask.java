/*
 * Action handler that shows a confirmation dialog with its stored message when triggered;
 * subclasses define runTask.
 */
package unnamed;

public abstract class AbstractRequestTask extends AbstractActionHandler {
	private String message;

	public AbstractRequestTask(String key, String msg) {
		super(key);

		message = msg;
	}

	protected abstract void runTask();

	@Override
	protected void onTriggered() {
		NavigationController display = AppController.getDisplay();
		// The screen that is current before the dialog opens goes to the listener along with this
		// task.
		NotificationTarget displayable = display.getCurrent();

		Dialogs.showConfirm(AppStrings.QuestionTitle, message,
				new ResultListener5(this, displayable));
	}

}
