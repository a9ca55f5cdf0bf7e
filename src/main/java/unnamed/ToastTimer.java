/*
 * Keeps a toast on screen for a set time: each countdown tick shows it again, and the finish
 * cancels it.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.Toast;

class ToastTimer extends CountDownTimer {
    final TimedToast owner;
    final Toast toast;

    ToastTimer(TimedToast owner, long millisInFuture, long countDownInterval, Toast toast) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.toast = toast;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.toast.show();
    }

    @Override
    public void onFinish() {
        this.toast.cancel();
    }
}
