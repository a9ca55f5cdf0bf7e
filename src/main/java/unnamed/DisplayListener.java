package unnamed;

class DisplayListener implements EventListener {
	final KeepDirectoryAction owner;

	DisplayListener(KeepDirectoryAction owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(MenuEntry c, NotificationTarget d) {
		// The command and displayable are ignored; any command quits the app.
		SessionManager.getBrowser().exitApp(false);
	}
}
