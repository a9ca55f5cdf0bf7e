/*
 * A Runnable that holds a view and a resource and calls the view's dispatchEvent with that
 * resource when run.
 */
package unnamed;

/**
 * Hands a detached resource to the view's event handling on the UI thread.
 */
final class DispatchEventTask implements Runnable {
	final PainterSurfaceView view;
	final Object resource;

	DispatchEventTask(PainterSurfaceView view, Object resource) {
		this.view = view;
		this.resource = resource;
	}

	@Override
	public void run() {
		view.dispatchEvent(resource);
	}
}
