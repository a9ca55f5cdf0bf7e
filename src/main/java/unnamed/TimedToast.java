/*
 * Toast that always shows as LENGTH_LONG and tracks its own duration in seconds with a countdown
 * timer, which show starts and cancel stops.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

class TimedToast extends Toast {
    boolean timerRunning = false;
    int durationSeconds = 2;
    CountDownTimer timer;

    public TimedToast(Context context) {
        super(context);
    }

    @Override
    public void setDuration(int durationSeconds) {
        super.setDuration(Toast.LENGTH_LONG);
        // Values below 2 become 2, and the timer then runs for durationSeconds minus 2 seconds, so
        // 5 gives 3000 ms.
        this.durationSeconds = durationSeconds < 2 ? 2 : durationSeconds;
    }

    @Override
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        super.cancel();
        timerRunning = false;
    }

    @Override
    public void show() {
        super.show();
        if (!timerRunning) {
            timerRunning = true;
            // The flag keeps repeated show calls from starting a second timer until cancel clears
            // it.
            timer = new ToastTimer(this, (durationSeconds - 2) * 1000, 1000L, this).start();
        }
    }
}
