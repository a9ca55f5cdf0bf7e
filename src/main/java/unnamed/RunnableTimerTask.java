/*
 * Timer task that hands its runnable over to the UI through AppController each time the timer
 * fires, so the work is not done on the timer thread.
 */
package unnamed;

import java.util.TimerTask;

class RunnableTimerTask extends TimerTask {
    final AppController host;
    final Runnable task;
    
    RunnableTimerTask(final AppController host, final Runnable run) {
        super();
        this.host = host;
        this.task = run;
    }
    
    @Override
    public void run() {
        // Only posts the task; the task itself runs whenever the UI queue reaches it.
        AppController.postToUi(this.task);
    }
}
