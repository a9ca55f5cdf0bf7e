package unnamed;

/**
 * Dialog für den Dateiabgleich über einen FTP-Server. Beim Starten des Service wird der Server hochgefahren und der Dialog angezeigt. Beim Stoppen wird der Server
 * wieder runter gefahren und wieder das Hauptfenster angezeigt.
 */
class FtpService extends OptionsDialog implements EventListener {
	private static final MenuEntry exitCommand = AppController.defaultColors;
	private MenuItemView userManager;
	LabeledEditField accountStore;
	private SocketServer ftpServer;
	boolean stopped;
	private FtpService self = this;

	public FtpService() {
		super(AppStrings.PcConnectionFtpLabel);
		onAction(null);
		addButton(exitCommand);
		setItemListener(this);
	}

	public void updateButtons() {
		userManager = new MenuItemView(null, AppStrings.FtpSyncDescription);
		addItem(userManager);
		accountStore = new LabeledEditField(null, "-", 100, 0);
		addItem(accountStore);
		addItem(new TextItemView(10, 10));
		addText(AppStrings.FtpForegroundHintMessage);
		AppController.getDisplay().setCurrent(this);
		// A failed server start is only logged; the dialog stays visible, and stop() will still
		// call stopFtpServer on the created server.
		try {
			startFtpServer();
		} catch (Exception ex) {
			Log2.logException("Start FTP-Server fehlgeschlagen!", ex);
		}
		AppController.instance.backlightOn();
	}

	/**
	 * Das Anhalten des Services zeigt wieder die Hauptansicht an und schließt den FTP Server.
	 */
	public void stop() {
		// Clears any action shown while the server was starting before the main view comes back.
		onAction(null);
		stopped = true;
		AppController.instance.resetBacklight();
		// Hauptansicht wieder anzeigen
		AppController.getDisplay().setCurrent(AppController.getInstance().canvas);
		// Throws if the server was never created; onCommand catches and logs exceptions from
		// stop().
		stopFtpServer();

	}

	private void startFtpServer() {
		onAction(new LoadingToast(AppStrings.StartServerLabel));
		ftpServer = new FtpServerImpl(this);
		// Server config uses port 1521 and the module's "app" folder as root; info and debug
		// logging are switched on below.
		Logger2 cfg = new Logger2(1521, FileSyncFtpModule.host.getFolder("app"), "");
		cfg.infoEnabled = true;
		cfg.debugEnabled = true;
		ftpServer.start(cfg);
	}

	private void stopFtpServer() {
		ftpServer.stop();
	}

	@Override
	public void onEvent(MenuEntry source, NotificationTarget target) {
		try {
			if (source == exitCommand)
				stop();
		} catch (Exception ex) {
			Log2.logException("Stoppen fehgeschlagen!", ex);
		}
	}
}
