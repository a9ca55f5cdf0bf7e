/*
 * When run, clears the dirty flag of the given surface; a null surface is skipped.
 */
package unnamed;

final class DelayedHideRunnable implements Runnable {
    final Surface target;

    DelayedHideRunnable(Surface popup) {
        target = popup;
    }

    @Override
    public void run() {
        if (target != null) target.setDirty(false);
    }
}
