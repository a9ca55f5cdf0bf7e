/*
 * Abstract idle-state controller that decides when a subclass should go idle or wake, driven by
 * touches, focus changes and numbered screen events. Touches stamp lastTime and restart two timer
 * tasks; handleEvent tracks whether the current screen is active. When the screen becomes active,
 * updateTimer either goes idle at once or starts a countdown for the rest of the delay.
 * setActiveState is the single point that switches the idle state and forwards it to setIdle and
 * NetworkState. Subclasses supply the hooks for screen, power and idle.
 */
package unnamed;

public abstract class IdleTimer {
	private int depth;
	private long lastTime;
	private boolean wasActive;
	private boolean active;
	private CountdownTask idleTimerTask;
	public ThrottledTask eventSink;
	private boolean currentActive;
	private int pendingState;
	private boolean restoreFlag;
	private int mode;

	public IdleTimer() {
		// Registers the 16-second countdown through the subclass hook during construction, so that
		// hook runs before any subclass constructor body.
		this.idleTimerTask = new CountdownTask(this, 16);
		this.eventSink = new ThrottledTask(this);
		this.currentActive = false;
		this.pendingState = -1;
		this.restoreFlag = true;
		this.mode = -1;
		this.onEvent(this.idleTimerTask);
	}

	public void setEnabled(boolean enable) {
		if(enable) {
			this.onEvent(eventSink);
			this.eventSink.start();
		} else { // disable:
			this.removeEvent(eventSink);
		}
	}

	public boolean onTouchDown(int x, int y) {
		// A press only restarts the timers while not idle; a move always does.
		if(!this.isIdle()) this.resetTimer();
		return false;
	}

	public boolean onTouchMove(int x, int y) {
		this.resetTimer();
		return false;
	}

	public void onFocusLost(ViewState ml) {
		this.setActiveState(false);
	}

	public void onFocusChanged(boolean active) {
		// Losing focus restarts eventSink with a 32-second timeout.
		if(!active) this.sendCancel();
	}

	public void onVisibility(boolean flag) {

	}

	public void onReset() {
	}

	public void onSuspend(boolean pause) {
		if(pause) this.setActiveState(false);
	}

	public void handleEvent(int event, boolean myScreen, Marker3 obj) {
		boolean qr, myn;
		// Events 7, 6 and 2 are ignored, and so is event 1 without an object.
		if(event == 7) return;
		if(event == 6) return;
		if(event == 2) return;
		if(event == 1 && obj == null) return;
		// Only events 1 and 4 can mark the screen active; every other event counts as inactive.
		if(event == 1 || event == 4) {
			qr = myScreen;
		} else qr = false;
		if(event == 5) {
			// Event 5 only counts depth; each 5 after the first also resets the state.
			if(depth > 0) this.reset();
			depth++;
			return;
		} else if(event == 1) {
			if(this.mode != event) this.onWake();
		}
		this.mode = event;
		if(qr != active) {
			// On deactivation, remembers whether the subclass was idle (1) or not (0), so
			// activation can skip re-arming when it was not.
			if(!qr) this.pendingState = (this.isIdle()) ? 1 : 0;
			this.active = qr;
			if(qr) {
				// Delay 0 while restoreFlag is set (after reset) means idle at once; otherwise a
				// 16-second delay.
				if(this.pendingState != 0) this.updateTimer((this.restoreFlag) ? 0
						: 16, true);
				this.pendingState = -1;
			}
		}
		if(!qr) this.updateTimer(0, false);
		if(obj != null) {
			// setScreen gets false only when the object's flags equal 131072, otherwise true.
			this.setScreen((obj != null
					&& obj.getFlags() == 131072) ? false
							: true);
		}
	}

	protected abstract void setScreen(boolean enable);

	protected abstract void onEvent(Timeout task);

	protected abstract boolean canSuspend();

	protected abstract void removeEvent(Timeout task);

	public void setLevel(int level) {
		this.scheduleDelay(level);
	}

	final void setActiveState(boolean newActive) {
		// Going idle is refused while the screen is on; turning idle off always goes through.
		if(!newActive || !this.isScreenOn()) {
			// Zeroing lastTime makes a later updateTimer see a huge elapsed time and act without a
			// countdown.
			if(newActive) this.lastTime = 0;
			this.restoreFlag = false;
			if(newActive && !currentActive) {
				this.onIdle();
			}
			this.currentActive = newActive;
			this.setIdle(newActive);
			NetworkState.setHasFix(newActive);
		}
	}

	protected abstract boolean isScreenOn();

	protected abstract boolean isOn();

	public void setActiveTemporary(boolean temps) {
		boolean tmp = this.restoreFlag;
		// restoreFlag is saved and put back, because setActiveState always clears it.
		setActiveState(temps);
		this.restoreFlag = tmp;
	}

	protected abstract boolean canIdle();

	protected abstract void setIdle(boolean caller);

	protected abstract void scheduleDelay(int idleDelay);

	public boolean isActive() {
		return this.isIdle();
	}

	/**
	 * Whether a position fix for this screen is at hand (handleEvent), so the view may go to it.
	 */
	boolean isPendingIdle() {
		return this.active;
	}

	protected abstract boolean isIdle();

	protected abstract void onIdle();

	protected abstract void onWake();

	private void resetTimer() {
		this.lastTime = System.currentTimeMillis();
		this.idleTimerTask.reset();
		this.eventSink.start();
	}

	protected abstract void onPowerChange(boolean allowed);

	void reset() {
		this.lastTime = 0;
		this.pendingState = -1;
		this.eventSink.start();
		this.active = false;
		this.restoreFlag = true;
		this.mode = -1;
	}

	private void sendCancel() {
		this.eventSink.setTimeoutSeconds(32);
		this.eventSink.start();
	}

	private void updateTimer(int delay, boolean enable) {
		if(!enable) {
			if(isIdle()) this.wasActive = isOn();
		}
		else {
			this.onPowerChange(this.isOn());
		}
		if(this.isIdle() != enable) {
			// Example: delay 16 gives 16000 ms; if the last touch was 5000 ms ago, the countdown
			// is (11000 / 1000) + 1 = 12 seconds.
			int toWait = delay * 1000;
			if(enable && toWait > 0) {
				long timePassed = System.currentTimeMillis() - this.lastTime;
				if(timePassed > toWait) {
					this.setActiveState(enable);
				} else {
					int q = (int) (toWait - timePassed) / 1000 + 1;
					// An already running countdown is not restarted or shortened.
					if(!this.idleTimerTask.isRunning()) {
						this.idleTimerTask.reset();
						this.idleTimerTask.setTimeoutSeconds(q);
						this.idleTimerTask.start();
					}
				}
			} else {
				this.setActiveState(enable);
			}
		}
	}
}
