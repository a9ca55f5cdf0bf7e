package unnamed;

/**
 * Asks the user for confirmation with the given message before the task runs.
 */
public abstract class AbstractRequestTask extends Component {
	private String message;

	public AbstractRequestTask(String key, String msg) {
		super(key);

		message = msg;
	}

	protected abstract void runTask();

	@Override
	protected void onTriggered() {
		Display display = AppContext2.getDisplay();
		Displayable displayable = display.getCurrent();

		// The current screen is passed along so it can be restored after the confirmation dialog
		// closes.
		Dialogs.showConfirm(Strings.QuestionTitle, message,
				new ResultListener5(this, displayable));
	}

}
