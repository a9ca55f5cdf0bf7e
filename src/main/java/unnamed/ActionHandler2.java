package unnamed;

/**
 * Opens the waypoint's image (the file named by key) in the platform's viewer when its row is
 * selected.
 */
class ActionHandler2 implements ResultCallback2 {
    final WaypointView handler;
    final String key;

    ActionHandler2(WaypointView self, String filename) {
        this.handler = self;
        this.key = filename;
    }

    @Override
    public void onResult(MenuEntry id, TabPanel c) {
        try {
            // Any failure of the request is silently ignored.
            SessionManager.getSession().getMidlet().platformRequest(key);
        } catch (Exception iox) {
        }
    }
}
