package unnamed;

/**
 * Maps lifecycle callbacks one-to-one onto the controller.
 */
final class ForwardingHandler  implements Lifecycle{
	final Controller delegate;

	ForwardingHandler(Controller delegate) {
		this.delegate = delegate;
	}

	public void onDestroy() {
		delegate.destroy();
	}
	public void onStart() {
		delegate.start();
	}
	public void onStop() {
		delegate.stop();
	}
}
