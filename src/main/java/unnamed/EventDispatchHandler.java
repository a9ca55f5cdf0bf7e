package unnamed;

class EventDispatchHandler extends CoordinateField {
    final StartNavigation owner;

    EventDispatchHandler(StartNavigation owner, String label, GeoPoint2 g) {
        super(label, g);
        this.owner = owner;
    }

    /**
     * Back goes back to the navigator. OK sets the entered point as the destination only when the
     * position updates and a location comes back.
     */
    @Override
    public void onEvent(MenuEntry cmd, NotificationTarget widget) {
        if (cmd == CoordinateField.BACK_COMMAND) {
            AppController.getDisplay().setCurrent(this.owner.navigator);
        } else if (cmd == CoordinateField.OK_COMMAND && updatePosition()) {
            GeoPoint2 location = updateButtons();
            if (location != null) {
                AppController.getDisplay().setCurrent(this.owner.navigator);
                StartNavigation.app.setDestination(location, UpdateCallback.DEFAULT);
            }
        }
    }
}
