/*
 * Background task that adds a new Track, built from the target track's URL, to the session's track
 * list. It then posts the optional completion Runnable to the UI thread.
 */
package unnamed;

final class DelayedCommand extends BaseTask {
	 DelayedCommand(String key, Track pg, final Runnable onComplete) {
		super(key);
		this.target = pg;
		this.completion = onComplete;
	}

	final Track target;
	 final Runnable completion;

	public void work() {
		SessionManager.getSession().getTrackList().addTrack(new Track(false, target.getUrl(), true), false, UpdateCallback.NO_OP);
		if (completion!= null) AppController.postToUi(completion);
	}
}
