/*
 * Track selector whose result either posts a MapTask for the chosen map to the dispatcher or, when
 * no map was chosen, only repaints the canvas. Its package-visible fields carry the track, the
 * browser, the autoshow flag and the callback, which the MapTask can reach through this
 * controller.
 */
package unnamed;

/**
 * Chooses the map to open a track on (the maps covering its points, see runSelection) and then
 * opens the chosen map and the track on it (MapTask).
 */
public class MapController extends BaseTrackSelector {
	/** the track to open */
	final Track state;
	/** the browser that opens map and track */
	final BrowserHost loader;
	/** whether the track's document is shown on opening (openTrack's autoshow) */
	final boolean listener;
	final UpdateCallback callback;

	public MapController(BrowserHost loader, Track state, boolean listener, UpdateCallback callback) {
		this.loader = loader;
		this.state = state;
		this.listener = listener;
		this.callback = callback;
	}

	/**
	 * A chosen map is opened with the track in the background; none chosen only repaints.
	 */
	@Override
	public void onTrackLoaded(int index, MapDescriptor md) {
		if (md != null) {
			// The index is ignored; only the descriptor decides between opening and repainting.
			Dispatcher.post(new MapTask(this, md));
		} else {
			AppController.refreshCanvas();
		}
	}
}
