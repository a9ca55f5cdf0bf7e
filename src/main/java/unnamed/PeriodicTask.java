/*
 * A timer task that clears the owning vector map view's route each time it runs.
 */
package unnamed;

import java.util.TimerTask;

class PeriodicTask extends TimerTask {
    final VectorMapView owner;

    PeriodicTask(VectorMapView self) {
        this.owner = self;
    }

    @Override
    public void run() {
        owner.clearRoute();
    }
}
