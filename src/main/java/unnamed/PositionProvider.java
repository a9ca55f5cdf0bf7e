package unnamed;

/**
 * A location source that can tell the user what keeps it from a position and ask the system for it
 * (LocationTracker, the device's own receiver).
 */
public abstract class PositionProvider extends LocationProvider
{
	/** Asks the system to switch the receiver on; instant without a question first. */
	public abstract boolean requestEnable(boolean instant);

	/** Asks the system for the permission to use the receiver. */
	public abstract boolean requestPermission(boolean instant);

	/** Checks the receiver's availability and tells the user when it was lost. */
	public abstract void checkState();

	/** The text shown while there is no position. */
	public abstract String getStatusText();
}
