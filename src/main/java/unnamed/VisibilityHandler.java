package unnamed;

class VisibilityHandler extends GpsDataPanel {
    final GpsMapController owner;

    VisibilityHandler(GpsMapController controller) {
        this.owner = controller;
    }

    /**
     * Hiding this screen also switches the GPS state off.
     */
    public void hide() {
        this.setActive(false);
        GpsMapController.updateGpsState(GpsMapController.instance, false);
    }

    public void show() {
        this.setActive(true);
        AppController.getDisplay().setCurrent(this);
    }
}
