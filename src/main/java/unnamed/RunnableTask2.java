package unnamed;

/**
 * Runnable that dismisses its held ScaleBar when it runs.
 */
class RunnableTask2 implements Runnable {
    final PoiProximityListener owner;
    final ScaleBar task;

    RunnableTask2(PoiProximityListener owner, ScaleBar task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.dismiss();
    }
}
