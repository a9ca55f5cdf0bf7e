/*
 * A callback interface whose single method receives the new priority value each time it changes.
 */
package unnamed;

/**
 * Told when a published state (priority) changes.
 */
public interface PriorityListener {
	void onPriorityChanged(int priority);
}
