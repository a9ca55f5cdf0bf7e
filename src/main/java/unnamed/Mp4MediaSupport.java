/*
 * A data source that reports ready, closed and having data at all times. It opens normalised URLs
 * as sound players on the session's application context and opens paths through SessionOpener.
 * Listener setup becomes playback on the display view, and close calls vibrate(1000).
 */
package unnamed;

import android.net.Uri;

public class Mp4MediaSupport implements DataSource {
	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public boolean hasData() {
		return true;
	}

	@Override
	public String getName() {
		return "mp4";
	}

	@Override
	public Lifecycle openStream(String url) {
		Uri u = Uri.parse(StringUtil.normalizeUri(url));
		return new SoundPlayer(SessionManager.getSession().getActivity().getApplicationContext(), u);
	}


	@Override
	public Lifecycle openReader(String path) {
		return SessionOpener.open(path);
	}

	@Override
	public void setListener(SoundEffect listener) {
		listener.play(AppController.instance.display.view);
	}

	@Override
	public void close() {
		AppController.getInstance().display.view.vibrate(1000);
	}
}
