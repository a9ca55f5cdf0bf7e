/*
 * Makes the owner's secondary statistics panel on the first run and starts it on every run.
 */
package unnamed;

/**
 * Shows the statistics of the track being recorded on the map screen when a recording starts;
 * the panel is made once and ReaderStopper takes it off again.
 */
class RecordingStatsTask implements Runnable {
	final MapGuiLayer owner;

	RecordingStatsTask(MapGuiLayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The panel is kept on the owner, so later runs reuse and restart the same one.
		if (owner.secondaryPanel == null)
			owner.secondaryPanel = new TrackInfoCommand(MapController2.getInstance());
		owner.secondaryPanel.start();
	}
}
