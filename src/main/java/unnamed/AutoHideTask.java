/*
 * Timer task that, when its delay expires, hides the owning map layer's toolbar and menu host and
 * dismisses the layer, but only if either of them is ready.
 */
package unnamed;

class AutoHideTask
        extends Timeout {
    final MapGuiLayer owner;

    AutoHideTask(MapGuiLayer owner, int delay) {
        super(delay);
        this.owner = owner;
    }

    @Override
    public void onTimeout() {
        if (this.owner.menuHost.isReady() || this.owner.toolbar.isReady()) {
            this.owner.toolbar.setActive(false);
            this.owner.menuHost.setActive(false);
            this.owner.dismiss();
        }
        // Runs on every timeout, whether or not the layer was dismissed.
        this.reset();
    }

    @Override
    public String toString() {
        return "autoHide - " + super.toString();
    }
}
