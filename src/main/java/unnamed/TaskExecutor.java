/*
 * Queues each submitted task on a fixed pool of the given number of threads, made by
 * AsyncThreadFactory. Extra tasks wait in the pool's queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the map engine's background tasks on a fixed pool of daemon threads.
 */
public class TaskExecutor {
	private final ExecutorService executor;

	public TaskExecutor(int threads, Context3 owner) {
		executor = Executors.newFixedThreadPool(threads, new AsyncThreadFactory(this));
	}

	public void submit(Runnable task) {
		executor.execute(task);
	}
}
