package unnamed;

/**
 * Statistic group with three entries whose context menu opens the current track, if any.
 */
public class TrackInfoCommand extends StatisticGroup {
	
	public TrackInfoCommand(PanelSource cfg) {
		super(cfg, 3, AppStrings.RecordingTrackSourceLabel);
	}

	public int getPreferredHeight() {
		return 1;
	}
	
	/**
	 * Does nothing while no track is being recorded, and then answers false.
	 */
	public boolean showContextMenu() {
		Track track = SessionManager.getSession().getTrackManager().getCurrentTrack();
		if (track != null) {
			AppController.getDisplay().setCurrent(new TrackMenu(track));
		}
		return track != null;
	}
}
