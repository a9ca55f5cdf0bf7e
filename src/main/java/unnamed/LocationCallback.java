/*
 * Callback that needs a session: without one, or without a location in the session profile, it
 * shows the matching hint; otherwise it passes the position to TrackHost.access$100 with the
 * owner. Its two arguments are not used.
 */
package unnamed;

class LocationCallback implements Refreshable {
	final TrackHost owner;

	LocationCallback(TrackHost c) {
		owner = c;
	}

	@Override
    public void onResult(MenuEntry target, TabPanel settings) {
		  if (!SessionManager.hasSession()) {
            Log2.showHint(AppStrings.ErrorAutoTrackNameNoInternetMessage);
            return;
          }

          PositionInfo posInfo = SessionManager.getSession().getProfile();
          GeoPoint pos = posInfo.getLocation();
          
          if (pos != null) {
            TrackHost.access$100(owner, pos);
          } else {
            Log2.showHint(AppStrings.ErrorAutoTrackNameNoPositionMessage);
          }
        }

}
