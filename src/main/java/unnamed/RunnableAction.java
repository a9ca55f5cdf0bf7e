/*
 * Parameterless action that is run only for its side effects.
 */
package unnamed;

public interface RunnableAction {
	void run();
}
