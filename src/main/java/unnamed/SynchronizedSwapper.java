/*
 * Shows the replacement screen only if the owner screen is currently displayed. It then clears the
 * replacement and wakes every thread waiting on this object's monitor.
 */
package unnamed;

public class SynchronizedSwapper {
    private NotificationTarget replacement;
    private NotificationTarget owner;

    public void releaseIfOwner() {
        NavigationController dm = AppController.getDisplay();
        // A missing display throws RuntimeException instead of silently doing nothing.
        if (dm == null)
            throw new RuntimeException(AppStrings.ErrorHideDisplayNullMessage);
        if (dm.getCurrent() == owner) {
            dm.setCurrent(replacement);
            replacement = null;
            synchronized (this) {
                notifyAll();
            }
        }
    }
}
