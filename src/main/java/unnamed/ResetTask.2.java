package unnamed;

class ResetTask extends AbstractActionHandler {
	final WaypointView waypointView;

	ResetTask(WaypointView view, String prompt, String description) {
		super(prompt, description);
		this.waypointView = view;
	}

	@Override
	protected void onTriggered() {
		// Clears the media path, then reapplies it with the current enabled flag.
		waypointView.mediaPath = "";
		WaypointView.applyMediaPath(waypointView, waypointView.mediaPath,
				waypointView.mediaEnabled);
	}

}
