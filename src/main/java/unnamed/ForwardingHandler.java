/*
 * Passes onDestroy, onStart and onStop straight through to the wrapped Controller.
 */
package unnamed;

final class ForwardingHandler  implements Lifecycle{
	final Controller delegate;

	ForwardingHandler(Controller delegate) {
		this.delegate = delegate;
	}

	public void onDestroy() {
		delegate.onDestroy();
	}
	public void onStart() {
		delegate.onStart();
	}
	public void onStop() {
		delegate.onStop();
	}
}
