/*
 * IdleTimer bound to a VectorMapView. Idleness is the view's ready flag, and idling is allowed
 * only while the view is open. Power changes switch network tracking, and timeouts go to the
 * browser's location source. The delay, screen and idle hooks do nothing, and isScreenOn always
 * reports false.
 */
package unnamed;

class SettingsToggle extends IdleTimer {
    final VectorMapView owner;
    
    SettingsToggle(VectorMapView view) {
        owner = view;
    }

    @Override
    protected boolean isIdle() {
        return owner.ready;
    }

    @Override
    protected void setIdle(boolean flag) {
    	// The old ready value is read before it is overwritten, so onIdleChanged receives both the
    	// previous and the new state.
    	boolean idle = isIdle();
		owner.onIdleChanged(idle, flag);
        owner.ready = flag;
    }

    @Override
    protected void scheduleDelay(int i) {
    }

    @Override
    protected void setScreen(boolean flag) {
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

    @Override
    protected void onPowerChange(boolean flag) {
        NetworkState.toggleActive(flag);
        // Only switching on changes the position button, setting state 2 and flag 64.
        if(flag){
        	MapGuiLayer.posButton.setState(2);
        	MapGuiLayer.posButton.setFlags(64);
        }
    }

    @Override
    protected void onEvent(Timeout timeout) {
    	SessionManager.getBrowser().getLocationSource().handle(timeout);
    }

    @Override
    protected void removeEvent(Timeout timeout) {
    	SessionManager.getBrowser().getLocationSource().dismiss(timeout);
    }

    @Override
    protected boolean canSuspend() {
        return true;
    }

    @Override
    protected boolean canIdle() {
        return owner.isOpen();
    }

    @Override
    protected void onIdle() {
    }
        
}
