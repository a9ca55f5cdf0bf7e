package unnamed;

class PostCallbackTask implements Runnable {
    final PoiProximityListener owner;
    final ScaleBar callback;
    final double value;

    PostCallbackTask(PoiProximityListener search, ScaleBar scaleBar, double value) {
        owner = search;
        callback = scaleBar;
        this.value = value;
    }

    /**
     * The map screen's open position popup, if shown, is closed before the callback shows its
     * info at the same place and before the selected entry, if any, gets the distance.
     */
    public void run() {
        MapGuiLayer screen = SessionManager.getBrowser().getScreenView();
        if (screen.activeTool != null && screen.activeTool.isContextMenuShown()) {
            screen.activeTool.closeContextMenu();
        }
        callback.create();
        if (owner.selected != null) {
            owner.selected.setDistance(value);
        }
    }
}
