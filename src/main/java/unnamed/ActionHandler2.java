package unnamed;

/**
 * Removes the stored entry named by key when a result arrives.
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
            // Any failure of the removal is silently ignored.
            SessionManager.getSession().getStorage().remove(key);
        } catch (Exception iox) {
        }
    }
}
