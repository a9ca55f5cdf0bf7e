package unnamed;

/**
 * Action similar to Runnable interface but with no specified thread to be run.
 * 
 *
 */
public interface Callback {
	/**
	 * Runs the action on the caller's thread.
	 */
	public void execute();
}
