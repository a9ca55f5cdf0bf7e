/*
 * A dialog that signs in with stored login data and starts a synchronization request, or offers a
 * login when the stored data is incomplete. open() remembers the current screen, shows this dialog
 * and starts the flow, and hide() returns to that screen and calls onHidden. Cancel asks for
 * confirmation while a sync task exists and otherwise closes the dialog. run() creates a status
 * row at the top on first use and updates its text, or clears the loading toast when there is no
 * text.
 */
package unnamed;

public class SyncDialog extends OptionsDialog implements EventListener, Runnable, ChildListener2 {
    /**
     * The shared default command serves as cancel, so a comparison by identity matches that shared
     * instance.
     */
    private static final MenuEntry cancelCommand = AppController.defaultColors;
    public static MenuEntry loginCommand = new MenuEntry("Anmelden", 8, 2);
    private MenuItemView labelItem;
    private NotificationTarget returnTarget;
    private int attempts = 0;
    private String serverUrl = "https://license.example/app";
    BaseRequest syncTask = null;
    private String subtitle;
    private String text;
    MenuItemView itemView;
    boolean dismissed;
	private int flags = 0;
	/**
	 * The same object as this; it is passed to SyncStarter together with this.
	 */
	SyncDialog self;

    public SyncDialog(int flags) {
        super("Synchronisieren");
        this.flags = flags;
		onAction((LoadingToast) null);
        addButton(cancelCommand);
        addButton(loginCommand);
        setItemListener((EventListener)this);
        setItemDecorator((ChildListener2)this);
        self = this;
	}
    
    public void open() {
		// Saved before this dialog becomes current, so hide() can restore it.
		this.returnTarget = AppController.getDisplay().getCurrent();
		this.clearItems();
		AppController.getDisplay().setCurrent(this);
    	try {
			// Failures are logged and not rethrown, so the dialog stays open.
			loadAndSync();
		} catch (Exception e) {
			e.printStackTrace();
			Log2.logException("Daten Abgleich fehlgeschlagen!"+e, e);
		}
    }

	@Override
	public void hide() {
		onAction((LoadingToast) null);
		AppController.getDisplay().setCurrent(returnTarget);
		// Subclasses receive the dismissed flag through onHidden.
		this.onHidden(isDismissed());
	}

	protected void onHidden(boolean dismissed) {
		// Override to perform some action
		
	}

	@Override
	public void onAttached(final TabPanel item) {
	}
        
    @Override
    public void run() {
		if (text != null)  {
			// The status row is created once and inserted at index 0; later calls only update its
			// text and name.
			if (this.itemView == null) {
				final MenuItemView item = new MenuItemView(null, null);
				this.insertItem(0, item);
				this.labelItem = item;
				this.itemView = item;
			}
			this.labelItem.setText2(text);
			this.labelItem.setName(subtitle);
		} else {
			// With no text, only the loading toast is cleared.
			onAction((LoadingToast) null);
		}
	}     

	public boolean isDismissed() {
		return this.dismissed;
	}
	
	private void startSync() {
		final SyncStarter starter = new SyncStarter(self, this);
		starter.updateButtons();
	}
	
	private void loadAndSync() throws Exception {
		final LoginData data = LoginData.load();
		// Complete stored credentials go straight to sync; otherwise the login flow starts.
		if (data != null && data.isComplete())
			sync(data);
		else
			startSync();
	}

    void sync(final LoginData data) throws Exception {
        final String serverUrl = this.serverUrl;
        this.clearItems();
        this.onAction(new LoadingToast("Synchronisiere"));
        // The request gets the server URL, the module id stored under the session key "app", the
        // credentials and the constructor flags, and it is dispatched asynchronously. Incomplete
        // data throws after the items have been cleared and the toast has been shown.
        if ((data != null) && data.isComplete()) {
            final String login = data.getUsername();
            final String code = data.getPassword();
            Session session = SessionManager.getSession();
            String appModuleId = session.getString("app");
            this.syncTask = new ResultRequest(this, serverUrl, appModuleId, login, code, this.flags);
            Dispatcher.dispatch(this.syncTask);
        } else {
            throw new Exception("Invalid LoginData!");
        }
    }

    @Override
    public void onEvent(final MenuEntry command, final NotificationTarget source) {
        try {

        if (command == cancelCommand) {
            // While a sync task is set, cancel only asks for confirmation; the listener handles
            // the answer.
            if (this.syncTask != null) {
                Dialogs.showConfirm(AppStrings.QuestionTitle, AppStrings.SyncAbortQuestion, new SyncAbortListener(this, this));
            } else {
                hide();
                onAction((LoadingToast) null);
            }

        } else if (command == loginCommand) {
            startSync();
        }

		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
