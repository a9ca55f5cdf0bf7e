/*
 * IdleTimer for the 3D map view. Its idle state is the owner's mapVisible flag, its on state is
 * NetworkState tracking, and timeouts go to the location source of the current browser. Delay
 * scheduling, screen switching and the idle hook do nothing here. Switching the power on also sets
 * the position button.
 */
package unnamed;

class Map3DNavigator extends IdleTimer {
    final Map3DView owner;

    Map3DNavigator(Map3DView owner) {
        this.owner = owner;
    }

    protected boolean isIdle() {
        // Idle and map visibility are one and the same flag on the owner, and setIdle is the only
        // method here that writes it.
        return owner.mapVisible;
    }

    /**
     * The listener gets both the old and the new state, because it is called before the field is
     * updated.
     */
    protected void setIdle(boolean idle) {
        boolean previous = isIdle();
        owner.restoreView(previous, idle);
        owner.mapVisible = idle;
    }

    /**
     * Delay scheduling and screen control do nothing here, and isScreenOn is always false.
     */
    protected void scheduleDelay(int delayMs) {
    }

    protected void setScreen(boolean screenOn) {
    }

    protected boolean isScreenOn() {
        return false;
    }

    protected void onWake() {
        GraphicsUtil.keepAlive();
    }

    protected boolean isOn() {
        return NetworkState.isTracking();
    }

    /**
     * Turning power on also sets the position button to state 2 with flag 64.
     */
    protected void onPowerChange(boolean power) {
        // Tracking is switched first. The button is changed only when power goes on and left as it
        // is when power goes off.
        NetworkState.toggleActive(power);
        if (power) {
            MapGuiLayer.posButton.setState(2);
            MapGuiLayer.posButton.setFlags(64);
        }
    }

    protected void onEvent(Timeout timeout) {
        // The browser and its location source are looked up on every call, so timeouts always
        // reach whichever browser is current; removeEvent works the same way.
        SessionManager.getBrowser().getLocationSource().handle(timeout);
    }

    protected void removeEvent(Timeout timeout) {
        SessionManager.getBrowser().getLocationSource().dismiss(timeout);
    }

    protected boolean canSuspend() {
        return true;
    }

    /**
     * Idling is allowed only once the map is ready.
     */
    protected boolean canIdle() {
        return owner.isMapActive();
    }

    protected void onIdle() {
    }
}
