/*
 * Stops a scheduler and posts runnables, either in general or targeted at a given Poi.
 */
package unnamed;

public interface Scheduler {

	void stop();

	void post(Runnable r);

	void postTo(Poi sourceBlock, Runnable currentTask2);
}
