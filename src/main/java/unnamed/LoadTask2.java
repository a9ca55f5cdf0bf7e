package unnamed;

/**
 * Loads a value for the named entry in the background, then hands the name back to the owning
 * view.
 */
class LoadTask2 extends ActionTask {
    final WaypointView owner;
    final String name;
    final int index;

    LoadTask2(WaypointView worker, String task, int flags) {
        super();
        this.owner = worker;
        name = task;
        index = flags;
    }

    @Override
    public void work() {
        // Runs as the task's work step; the result is stored straight into the owner's field.
        owner.image = AppComponents.getInstance().getBatteryService().openResource(name, index);
    }

    @Override
    public void onComplete() {
        // Called after work, so the view's image has already been loaded when the media path is
        // applied.
        owner.setMediaPath(name);
    }
}
