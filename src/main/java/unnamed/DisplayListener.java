package unnamed;

class DisplayListener implements CommandListener {
	final KeepDirectoryAction owner;

	DisplayListener(KeepDirectoryAction owner) {
		this.owner = owner;
	}

	@Override
	public void handle(Command c, Displayable d) {
		// The command and displayable are ignored; any command disables the session.
		AppContext.getSession().setEnabled(false);
	}
}
