/*
 * Menu bar pane that routes its hooks elsewhere: item heights are chosen by button id, popups go
 * to the canvas, zoom and zoom step go to the owner's selfRef, and menu visibility changes go to
 * the display's current listener.
 */
package unnamed;

class MapMenuBarPane extends MenuBarPane {
    final MapGuiLayer owner;

    MapMenuBarPane(MapGuiLayer owner, int width, int height) {
        super(width, height);
        this.owner = owner;
    }

    @Override
    public int getItemHeight(MapIconItem button) {
        // Ids 2, 3 and 6 keep height 1, and unlisted ids get 2.
        int result = 1;
        switch (button.id) {
            case 2:
            case 3:
            case 6:
                break;
            case 5:
                // Id 5 gets height 2 only while navigation is set and nmsEnabled. In that case the
                // height query itself also calls navigateTo on the current target.
                if (owner.navigation != null && owner.nmsEnabled) {
                    owner.navigateTo(owner.navigation.getTarget());
                    result = 2;
                }
                break;
            default:
                result = 2;
                break;
        }
        return result;
    }

    @Override
    public void showPopup(AnimationLoop uiLoop) {
        AppController.getInstance().canvas.showScreen(uiLoop);
    }

    @Override
    public void zoom(int value) {
        owner.selfRef.setZoomLevel(value);
    }

    @Override
    public int getZoomStep() {
        return owner.selfRef.getDpi();
    }

    @Override
    public void setMenuVisible(boolean visible) {
        super.setMenuVisible(visible);
        final Listener4 next = AppController.getDisplay().getListener();
        if (next != null && next instanceof Listener4) {
            next.onResult(this, new Boolean(visible));
        }
    }
}
