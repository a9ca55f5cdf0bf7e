package unnamed;

/**
 * @class TimeListener
 * 
 * @details receives progress notifications.
 */
public interface TimeListener {

	/**
	 * @param size
	 *            the progress so far
	 * @param total
	 *            the total amount
	 * @return the listener's result
	 */
	boolean onProgress(long size, long total);

}
