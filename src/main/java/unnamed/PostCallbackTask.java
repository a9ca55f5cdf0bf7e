package unnamed;

class PostCallbackTask implements Runnable {
    final PoiSearch owner;
    final ScaleBar callback;
    final double value;

    PostCallbackTask(PoiSearch search, ScaleBar scaleBar, double value) {
        owner = search;
        callback = scaleBar;
        this.value = value;
    }

    /**
     * Pending session changes are committed before the callback runs and before the selected
     * entry, if any, gets the distance.
     */
    public void run() {
        if (SessionManager.getSession().hasChanges()) {
            SessionManager.getSession().commit();
        }
        callback.create();
        if (owner.selected != null) {
            owner.selected.setDistance(value);
        }
    }
}
