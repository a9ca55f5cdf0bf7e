package unnamed;

import javax.microedition.midlet.MIDlet;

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

    /**
     * The display shows a dialog through Android's showDialog, which calls show() again: that call
     * shows it.
     */
    public void show() {
        this.setActive(true);
        if (MIDlet.dialogTarget == this) {
            super.show();
        } else {
            AppController.getDisplay().setCurrent(this);
        }
    }
}
