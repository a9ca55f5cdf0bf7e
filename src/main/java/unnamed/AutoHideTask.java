package unnamed;

class AutoHideTask
        extends Timeout {
    final MapGuiLayer owner;

    AutoHideTask(MapGuiLayer owner, int delay) {
        super(delay);
        this.owner = owner;
    }

    /**
     * Hides toolbar and menu together, relays out only if one was visible, then always restarts
     * the timer.
     */
    @Override
    public void onTimeout() {
        if (this.owner.menuHost.isVisible() || this.owner.toolbar.isVisible()) {
            this.owner.toolbar.setVisible(false);
            this.owner.menuHost.setVisible(false);
            this.owner.invalidateLayout();
        }
        this.reset();
    }

    @Override
    public String toString() {
        return "autoHide - " + super.toString();
    }
}
