/*
 * The field is its own model, through setModel(this). A press of the button therefore arrives in
 * onResult, and the name picked later comes back through setTrackName.
 */
package unnamed;

/**
 * The edit field of a track's name (RecordingScreen, OptionsPanel). Its button names the track
 * after the address at the current position: AutoTrackNameTask looks the addresses up, the user
 * picks the name in TrackSaveDialog.
 */
class NameEditField extends LabeledEditField implements ResultCallback2, TrackOwner {

	NameEditField(String name, String text) {
		super(name, text, 256, 1);
		MenuEntry autoName = new MenuEntry(AppStrings.AutoTrackNameLabel, 8, 1);
		// a button beside the field
		autoName.setSelected(true);
		setListener(autoName);
		setModel(this);
	}

	/**
	 * The button: needs the network and a position, the GPS fix or else the centre of the map.
	 */
	@Override
	public void onResult(MenuEntry entry, TabPanel tab) {
		// Both checks end in an error dialog and start no task.
		if (!SessionManager.isOnline()) {
			Dialogs.showDialog(AppStrings.ErrorTitle, AppStrings.ErrorAutoTrackNameNoInternetMessage);
			return;
		}
		Marker3 fix = SessionManager.getBrowser().getLocation();
		GeoPoint2 position = fix != null ? fix.getPoint() : null;
		Surface map = SessionManager.getSession().getSurface();
		// The map centre is used only when the session's surface is an open NavigationService.
		if (position == null && map instanceof NavigationService && ((NavigationService) map).isOpen()) {
			position = map.getTarget();
		}
		if (position == null) {
			Dialogs.showDialog(AppStrings.ErrorTitle, AppStrings.ErrorAutoTrackNameNoPositionMessage);
			return;
		}
		// The lookup runs through Dispatcher.execute, and this field is given to the task to
		// receive the result.
		Dispatcher.execute(new AutoTrackNameTask(this, position));
	}

	/** The chosen name, as if typed: the screen hears of the change. */
	@Override
	public void setTrackName(String name) {
		setText(name);
		refresh();
	}
}
