/*
 * Background task that pauses the map layer for a negative mode and resumes it for zero or above.
 */
package unnamed;

class MapModeTask extends BaseTask {
    final MapGuiLayer worker;
    final int mode;

    MapModeTask(MapGuiLayer worker, String name, int mode) {
        super(name);
        this.worker = worker;
        this.mode = mode;
    }

    @Override
    public void execute() throws InterruptedException {
        if(mode < 0) worker.pauseMap();
        else worker.resumeMap();
    }
}
