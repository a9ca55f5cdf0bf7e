package unnamed;

/**
 * Pairs a display controller with a runnable kept for later execution.
 */
final class RunnableTask extends VectorMapView {
  final Runnable task;

  RunnableTask(DisplayController controller, Runnable runnable) {
    super(controller);
    this.task = runnable;
  }
}
