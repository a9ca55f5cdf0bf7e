package unnamed;

/**
 * Statistic group of the track opened on the map (the values of type 4); its context menu opens
 * that track's menu.
 */
public class OpenTrackAction extends StatisticGroup {

	public OpenTrackAction(PanelSource cfg) {
		super(cfg, 4, AppStrings.OpenTrackSourceLabel);
	}

	/**
	 * Does nothing while no track is opened, and then answers false.
	 */
	public boolean showContextMenu() {
		Track track = SessionManager.getSession().getTrackManager().getCurrentTrack();
		if (track != null) {
			AppController.getDisplay().setCurrent(new TrackMenu(track));
		}
		return track != null;
	}
}
