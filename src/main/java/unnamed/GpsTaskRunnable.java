/*
 * Adapts the controller's resetMap call to a Runnable, so it can be posted or scheduled.
 */
package unnamed;

class GpsTaskRunnable implements Runnable {
    final GpsMapController task;
    
    GpsTaskRunnable(GpsMapController task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.resetMap();
    }
}
