package unnamed;

class VisibilityHandler extends ManagedScreen {
    final GpsMapController owner;

    VisibilityHandler(GpsMapController controller) {
        this.owner = controller;
    }

    /**
     * Hiding this screen also switches the GPS state off.
     */
    public void hide() {
        this.setVisible(false);
        GpsMapController.updateGpsState(GpsMapController.instance, false);
    }

    public void show() {
        this.setVisible(true);
        AppController.getDisplay().setCurrent(this);
    }
}
