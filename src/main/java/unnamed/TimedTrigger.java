/*
 * A TimerTask that schedules itself on the owner's timer when built. Only when ticks is 1000 does
 * run cancel itself, clear the owner's updateTask, and switch GPS on or off for the current
 * session, showing the new state.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Toggles the session on or off when run with the tick value 1000.
 */
class TimedTrigger extends TimerTask {
  final MapGuiLayer owner;
  int ticks;
  
  public TimedTrigger(MapGuiLayer controller, int val, int delay, int period) {
    owner = controller;
    ticks = val;
    // A period of 0 means one run after the delay; otherwise it repeats.
    if (period == 0)
      controller.timer.schedule(this, delay);
    else
      controller.timer.schedule(this, delay, period);
  }
  
  @Override
  public void run() {
    if (ticks == 1000) {
      // Cancelling stops any later runs of a repeating schedule.
      cancel();
      owner.updateTask = null;
            
      BrowserHost session = SessionManager.getBrowser();
      if (session != null) {
        if (session.isGpsActive()) {
          session.stopGps();
          Dialogs.showDialog(AppStrings.GpsConnectionLabel, AppStrings.OnOffOptions[1]);
        }
        else {
          session.startGps();
          Dialogs.showDialog(AppStrings.GpsConnectionLabel, AppStrings.OnOffOptions[0]);
        }
      }
    }
  }
 
}
