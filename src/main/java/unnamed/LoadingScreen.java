/*
 * Progress screen with a header row, a progress pane and a Cancel button. updateButtons remembers
 * the screen currently shown before showing this one, so that cancelling can return to it.
 * dispatch hands transfer results to the UI thread.
 */
package unnamed;

public class LoadingScreen extends OptionsDialog implements EventListener {
	private static final MenuEntry cancelCommand = new MenuEntry(
			AppStrings.CancelLabel, 3, 2);
	MenuItemView headerView;
	ProgressPane progressPane;
	private NotificationTarget previousState;

	private boolean done = false;
	private ServiceItem listener;

	public LoadingScreen(String aHeaderLabel, ServiceItem loadListener) {
		super(aHeaderLabel);
		listener = loadListener;
		headerView = new MenuItemView(null, "");
		addItem(headerView);
		progressPane = new ProgressPane(null, false, 100, 0);
		addItem(progressPane);
		addButton(cancelCommand);
		setItemListener(this);
	}

	public void updateButtons() {
		// Must run before a cancel, or previousState stays null when the display is restored.
		previousState = AppController.getDisplay().getCurrent();
		AppController.getDisplay().setCurrent(this);
	}

	public void dispatch(int i, TransferStats aTransfer) {
		AppController.postToUi(new ResultDispatcher(this, aTransfer, i));
	}

	public boolean isDone() {
		return done;
	}

	@Override
	public void onEvent(MenuEntry commandEvent, NotificationTarget disp) {
		try {
			if (commandEvent == cancelCommand) {
				// done is set only when a listener exists to cancel.
				if (listener != null) {
					listener.cancel();
					done = true;
				}
				onAction((LoadingToast) null);
				AppController.getDisplay().setCurrent(previousState);
			}
		} catch (Exception e) {
		}
	}
}
