package unnamed;

/** Provides objects capable of handling raw data. */
public interface ConnectionTarget {

	/**
	 * Handles the given data.
	 * 
	 * @param action
	 *            the data.
	 * @return true if the data was processed.<br>
	 *         false else.
	 */
	boolean accept(byte[] action);
}
