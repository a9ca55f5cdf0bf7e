/*
 * Schedules itself on the owner's timer as soon as it is constructed, then on each firing either
 * shows or hides the owner layer or asks its renderer to step in a direction. Type 8 or a zero
 * cycle gives a single run after wait milliseconds; otherwise it repeats every cycle milliseconds.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Timer task for the map layer's idle and animation events.
 *
 */
class ScheduledToggleTask extends TimerTask {
	final MapLayer2D owner;
	boolean fired;
	int delay;
	boolean repeating;

	public ScheduledToggleTask(MapLayer2D owner, int type, int wait, int cycle) {
		this.owner = owner;
		schedule(type, wait, cycle);
	}
	/**
	 * Configure timer repetition type for new timer events.
	 */
	private void schedule(int type, int wait, int cycle) {
		// The type is kept in delay so run can tell the show event (8) from the hide-or-step
		// events.
		delay = type;
		if(type == 8 || cycle == 0)
			owner.timer.schedule(this, wait);
		else {
			repeating = true;
			owner.timer.schedule(this, wait, cycle);
		}
	}
	@Override
	public void run() {
		fired = true;
		if(delay == 8) {
			// The layer is shown only while the viewport is inactive and the session is active.
			if(!owner.viewport.isActive() && SessionManager.getSession().isActive())
				owner.setVisible(true);
		} else {
			if(owner.viewport.isActive())
				owner.setVisible(false);
			else if(repeating && !owner.idle && !owner.renderer.isSyncable() && !owner.isDrawn())
				owner.renderer.handleDirection(delay, -1, 12);
		}
	}
}
