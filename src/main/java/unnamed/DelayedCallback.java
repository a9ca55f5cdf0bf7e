/*
 * Runnable that resets the target's content to its own contentView field.
 */
package unnamed;

class DelayedCallback implements Runnable {

	final ToggleRowView target;

	DelayedCallback(ToggleRowView peer) {
		target = peer;
	}

	@Override
	public void run() {
		target.setContent(target.contentView);

	}
}
