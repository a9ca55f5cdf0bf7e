package unnamed;

public class SynchronizedSwapper {
    private Displayable replacement;
    private Displayable owner;

    /**
     * Swaps in the replacement only while the owner is still the displayed model, then wakes every
     * thread waiting on this object.
     */
    public void releaseIfOwner() {
        NavigationController dm = AppController.getDisplay();
        if (dm == null)
            throw new RuntimeException(Strings.ErrorHideDisplayNullMessage);
        if (dm.getModel() == owner) {
            dm.setModel(replacement);
            replacement = null;
            synchronized (this) {
                notifyAll();
            }
        }
    }
}
