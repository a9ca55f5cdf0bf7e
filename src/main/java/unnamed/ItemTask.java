/*
 * Background task that saves a track that has a URL, first attaching the default record store as
 * listener when the track is closed. It always finishes the track afterwards, even if the save
 * throws.
 */
package unnamed;

class ItemTask extends BaseTask {
	final Presenter	host;
	final Track item;
	final Runnable	onDone;

	ItemTask(Presenter host, String title, Track track, Runnable onDone) {
		super(title);
		this.host = host;
		this.item = track;
		this.onDone = onDone;
	}

	public void execute() {
		try {
			if (item.getUrl() != null) {
				final RecordStore2 provider = ProviderRegistry.getDefault();
				if (item.closed && provider != null) {
					item.setListener(provider);
				}
				item.save(4);
			}
		}
		finally {
			Presenter.finishTrack(item, onDone);
		}
	}
}
