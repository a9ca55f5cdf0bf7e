/*
 * Adapts the IdleTimer hooks to a MapLayer2D. The idle state is the owner's locked flag, and
 * idling is allowed only while the map is open. The on state follows NetworkState tracking, and
 * timeouts go to the current browser's location source when it has one. The screen and delay hooks
 * do nothing, and isScreenOn always reports false.
 */
package unnamed;

/**
 * Position lock of the 2D map view: the view follows the position while it is set.
 */
class IdleTimerImpl extends IdleTimer {
    final MapLayer2D owner;

    IdleTimerImpl(MapLayer2D owner) {
        this.owner = owner;
    }

    @Override
    protected boolean isIdle() {
        return owner.locked;
    }

    /**
     * The view gets the old and the new state before the flag is stored.
     */
    @Override
    protected void setIdle(boolean idle) {
        // isIdle() still returns the old flag here because the assignment comes next; swapping the
        // two lines would pass the new state twice.
        owner.updateLayout(isIdle(), idle);
        owner.locked = idle;
        // the reticle marks the position the view follows (and lets the track's arrow show)
        owner.touchHandler.setActive(idle);
    }

    @Override
    protected void scheduleDelay(int delayMs) {
    }

    @Override
    protected void setScreen(boolean screenOn) {
    }

    @Override
    protected boolean isScreenOn() {
        return false;
    }

    @Override
    protected void onWake() {
        GraphicsUtil.keepAlive();
    }

    @Override
    protected boolean isOn() {
        return NetworkState.isTracking();
    }

    /**
     * Turning power on also sets the position button to state 2 with flag 64.
     */
    @Override
    protected void onPowerChange(boolean power) {
        NetworkState.toggleActive(power);
        if (power) {
            MapGuiLayer.posButton.setState(2);
            // Flag 64 makes GpsRestartTask leave the button's state alone on a restart.
            MapGuiLayer.posButton.setFlags(64);
        }
    }

    @Override
    protected void onEvent(Timeout timeout) {
        // Without a GPS source (no provider detected) there is nothing to register with.
        if (SessionManager.getBrowser().getLocationSource() != null) {
            SessionManager.getBrowser().getLocationSource().handle(timeout);
        }
    }

    @Override
    protected void removeEvent(Timeout timeout) {
        if (SessionManager.getBrowser().getLocationSource() != null) {
            SessionManager.getBrowser().getLocationSource().dismiss(timeout);
        }
    }

    @Override
    protected boolean canSuspend() {
        return true;
    }

    /**
     * Following the position is allowed only while a map is open.
     */
    @Override
    protected boolean canIdle() {
        return owner.isOpen();
    }

    @Override
    protected void onIdle() {
    }
}
