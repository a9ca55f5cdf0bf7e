package unnamed;

class LogRouter extends TrackSaveDialog {
	final LaunchTask owner;

	LogRouter(LaunchTask owner, TitledItem[] items) {
		super(items);
		this.owner = owner;
	}

	@Override
	protected void onSaved(String text) {
		// The chosen name goes to what the lookup was made for.
		owner.owner.owner.setTrackName(text);
	}
}
