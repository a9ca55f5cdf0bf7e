/*
 * Timer task that applies the backlight's current level to its control while holding the control's
 * lock, logging any failure as a warning instead of throwing.
 */
package unnamed;

import java.util.TimerTask;

class ListenerTimerTask extends TimerTask {
   final Backlight target;

   ListenerTimerTask(Backlight backlight) {
      this.target = backlight;
   }

   @Override
   public void run() {
      try {
         synchronized(this.target.control) {
            this.target.control.setLevel(this.target.level);
         }
      } catch (Throwable e) {
         Log2.logWarning("Backlight1 " + e.toString());
      }

   }
}
