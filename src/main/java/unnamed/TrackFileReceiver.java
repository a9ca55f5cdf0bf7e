package unnamed;

/**
 * Moves a received track file into the tracks directory of the session and
 * loads it.
 */
public class TrackFileReceiver {

    public void onFileReceived(String fileName) {
        if (null != fileName) {
            try {
                // move the file to the tracks sub directory of the current data path
                String toPath = SessionManager.getSession().getDirectory("tracks");
                String targetUrl = StringUtil.join(toPath, FileUtil.getFileName(fileName));

                // A ".txt" file is renamed with the extension chosen by the handler, which
                // defaults to ".trk".
                if (FileUtil.getSuffix(fileName).equals(".txt")) {
                    final String[] outputName = {".trk"};
                    final String tempUrl = fileName;
                    new TrackFileExtensionHandler(this, tempUrl, outputName).run();
                    targetUrl = StringUtil.join(toPath, FileUtil.getBaseName(tempUrl) + outputName[0]);
                }

                // Switches the map view's position mode off before moving the file, so the view
                // does not go back to the current position instead of showing the new track.
                SessionManager.getBrowser().getScreenView().setPositionMode(false);
                FileUtil.moveFile(fileName, targetUrl);

                Track track = new Track(targetUrl);
                // Always true after a constructor call; failures surface as exceptions and are
                // logged.
                if (track != null) {
                    SessionManager.getSession().getManager().loadTrack(track, false, UpdateCallback.DEFAULT);
                }

            } catch (Exception e) {
                Log2.writeError("#fileReceived", e);
            }
        }
    }
}
