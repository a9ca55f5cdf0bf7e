/*
 * A VectorMapView built on the given controller that also stores a Runnable in task; nothing here
 * runs it.
 */
package unnamed;

/**
 * Pairs a display controller with a runnable kept for later execution.
 */
public final class ShowMapHandler extends VectorMapView {
  final Runnable task;

  public ShowMapHandler(DisplayController controller, Runnable runnable) {
    super(controller);
    this.task = runnable;
  }
}
