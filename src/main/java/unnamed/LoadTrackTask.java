/*
 * Reloads a track from its URL into the current session's manager when that file exists.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class LoadTrackTask implements Runnable {
	final NavBrowser browser;
	final Track trackSource;
	final boolean showMessage;

	public LoadTrackTask(NavBrowser context, Track track, boolean launchMonitor) {
		browser = context;
		trackSource = track;
		showMessage = launchMonitor;
	}

	public void run() {
		String path = trackSource.getUrl();
		if (FileUtil.fileExists(path)) {
			// The dialog, when enabled, names the file by its base name in quotes.
			if (showMessage) {
				Dialogs.showDialog(
						null,
						AppStrings.TrackSavedMessage + " \"" +
								FileUtil.getBaseName(path) + "\".");
			}
			try {
				// A fresh Track is built from the URL and handed over with a no-op update
				// callback; any exception is printed and not rethrown.
				Track track = new Track(false, trackSource.getUrl());
				if ((track != null) &&
						(SessionManager.getSession().getManager() != null))
					SessionManager.getSession().getManager()
							.loadTrack(track,
									false, UpdateCallback.NO_OP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
