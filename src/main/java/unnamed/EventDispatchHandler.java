package unnamed;

class EventDispatchHandler extends CoordinateField {
    final StartNavigation owner;

    EventDispatchHandler(StartNavigation owner, String label, GeoPoint2 g) {
        super(label, g);
        this.owner = owner;
    }

    /**
     * formatDm goes back to the navigator. formatDd saves a track only when the position updates
     * and a location comes back.
     */
    @Override
    public void onEvent(MenuEntry cmd, NotificationTarget widget) {
        if (cmd == CoordinateField.formatDm) {
            DisplayManager.getInstance().setCurrent(this.owner.navigator);
        } else if (cmd == CoordinateField.formatDd && updatePosition()) {
            GeoPoint2 location = updateButtons();
            if (location != null) {
                DisplayManager.getInstance().setCurrent(this.owner.navigator);
                StartNavigation.app.getController().saveTrack(location, UpdateCallback.DEFAULT);
            }
        }
    }
}
