/*
 * Clears the cache of the surface given at construction when run, and does nothing when that
 * surface is null.
 */
package unnamed;

final class TargetRunnable implements Runnable {
	final Surface target;

	TargetRunnable(Surface surface) {
		this.target = surface;

	}

	@Override
	public void run() {
		if (target != null) {
			target.clearCache();
		}
	}
}
