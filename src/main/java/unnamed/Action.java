/*
 * Defines a no-argument, no-result callback, perform, for implementers to run.
 */
package unnamed;

public interface Action {
	void perform();
}
