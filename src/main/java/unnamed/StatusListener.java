/*
 * Callbacks for ticks with a position counter, for item selection and for messages flagged as
 * fatal or not.
 */
package unnamed;

public interface StatusListener {
    abstract public void onTick(long t, int posZähler);
    abstract public void onItemSelected(Identifiable item, boolean forImage);
    abstract public void onMessage(boolean fatal, String msg);
}
