/*
 * Keeps one Queue per key in a static table, made on first use by getQueue, and each Queue starts
 * its daemon worker on its first add. Every public entry point goes to enqueue, which adds at once
 * or arms a TimerTask on the shared timer to add later. add then sends ActionTasks that keep
 * ActionTask.run down the three-step path and everything else straight to its queue. After
 * shutdown, the next call builds fresh queues and a fresh timer.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the app's tasks off the caller's thread. Each queue (a TaskCommand, or any other key) runs
 * its tasks in order on its own thread; TaskCommand.MAIN is the UI thread. A fresh ActionTask
 * runs in its three steps: onStart on the UI thread, work on the queue, onComplete on the UI
 * thread again. Delayed and repeated tasks go through one timer.
 */
public class Dispatcher {

	/** A queue of tasks worked off by one thread. */
	public static class Queue implements Runnable {
		final String name;
		/**
		 * Guarded by the Queue's monitor. Add, clear, size and the worker loop all synchronize on
		 * it.
		 */
		final Vector tasks = new Vector();
		private Thread thread;
		private boolean stopped;

		Queue(String name) {
			this.name = name;
		}

		public synchronized void add(Runnable task) {
			// A stopped queue drops new tasks without notice.
			if (stopped) {
				return;
			}
			tasks.addElement(task);
			if (thread == null) {
				thread = new Thread(this, "Dispatcher " + name);
				// Daemon, so an idle worker does not keep the process alive.
				thread.setDaemon(true);
				thread.start();
			}
			// Wakes the worker waiting in run.
			notifyAll();
		}

		/** Drops the tasks not yet started. */
		public synchronized void clear() {
			tasks.removeAllElements();
		}

		/** Drops the tasks of that kind not yet started; the others stay queued. */
		public synchronized void clear(Class kind) {
			// Walks backwards so removals don't shift the entries still to check. With [A, B, A],
			// removing kind A at index 2 leaves index 0 where it was.
			for (int i = tasks.size() - 1; i >= 0; i--) {
				if (kind.isInstance(tasks.elementAt(i))) {
					tasks.removeElementAt(i);
				}
			}
		}

		public synchronized int size() {
			return tasks.size();
		}

		synchronized void stop() {
			stopped = true;
			tasks.removeAllElements();
			notifyAll();
		}

		public void run() {
			while (true) {
				Runnable task;
				synchronized (this) {
					// The loop guards against spurious wakeups. An interrupt ends the worker.
					while (tasks.isEmpty() && !stopped) {
						try {
							wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					if (stopped) {
						return;
					}
					// Tasks leave from the front, so they run in the order they were added.
					task = (Runnable) tasks.elementAt(0);
					tasks.removeElementAt(0);
				}
				// Runs outside the lock so other threads and the task itself can add meanwhile. A
				// throwing task is logged and the loop goes on.
				try {
					task.run();
				} catch (Throwable t) {
					Log2.writeError("Dispatcher " + name, t);
				}
			}
		}
	}

	/** The UI thread as a queue. */
	static class MainQueue extends Queue {
		/**
		 * Null when no main looper exists. The queue then works like a plain one with its own
		 * thread.
		 */
		private final Handler handler;

		MainQueue() {
			super("main");
			Looper looper = Looper.getMainLooper();
			handler = looper != null ? new Handler(looper) : null;
		}

		public void add(Runnable task) {
			if (handler != null) {
				// Handler posts are not held in tasks, so size and clear(Class) do not see them.
				handler.post(task);
			} else {
				super.add(task);
			}
		}

		public synchronized void clear() {
			if (handler != null) {
				// A null token removes every pending callback and message of this handler.
				handler.removeCallbacksAndMessages(null);
			}
			super.clear();
		}
	}

	private static final Hashtable queues = new Hashtable();
	private static Timer timer;

	/** The queue for a key (created on first use). */
	public static synchronized Queue getQueue(Object key) {
		if (key == null) {
			// A null key shares the NONE queue.
			key = TaskCommand.NONE;
		}
		Queue q = (Queue) queues.get(key);
		if (q == null) {
			// The key's toString names the worker thread and the error log entries.
			q = key == TaskCommand.MAIN ? new MainQueue() : new Queue(key.toString());
			queues.put(key, q);
		}
		return q;
	}

	private static synchronized Timer timer() {
		if (timer == null) {
			// A daemon timer, created once and shared by all delayed tasks.
			timer = new Timer("Dispatcher timer", true);
		}
		return timer;
	}

	// the core: hands the task to its queue, at once or after delay ms, repeated every period ms
	private static void enqueue(final Runnable task, final Object key, long delay, boolean repeat, long period) {
		// Delay 0 without repeat adds at once. Delay 500 arms a one-shot timer. Repeat with period
		// 0 also runs only once.
		if (delay <= 0 && !repeat) {
			add(task, key);
			return;
		}
		TimerTask tt = new TimerTask() {
			public void run() {
				// The timer thread only adds the task. The task itself runs on the queue's thread.
				add(task, key);
			}
		};
		if (repeat && period > 0) {
			// Negative delays are clamped because Timer.schedule rejects them.
			timer().schedule(tt, Math.max(0, delay), period);
		} else {
			timer().schedule(tt, Math.max(0, delay));
		}
	}

	// an ActionTask that keeps ActionTask.run() goes through the steps; one that writes its own
	// run() is a plain task
	private static boolean stepped(Runnable task) {
		// A step other than 0 means the task has moved past its start, so it runs as a plain task.
		if (!(task instanceof ActionTask) || ((ActionTask) task).step != 0) {
			return false;
		}
		try {
			// getMethod finds the public run. If ActionTask declares it, the subclass did not
			// override it.
			return task.getClass().getMethod("run").getDeclaringClass() == ActionTask.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private static void add(Runnable task, Object key) {
		if (stepped(task)) {
			final ActionTask action = (ActionTask) task;
			// Work never runs on the UI thread: a MAIN key is mapped to the NONE queue.
			final Queue work = getQueue(key == TaskCommand.MAIN ? TaskCommand.NONE : key);
			// step 1 (onStart) on the UI thread, then step 2 (work) on the queue; work hands step 3
			// (onComplete) back to the UI thread through AppController.scheduleTask. A task whose
			// first execute answers false (DownloadCommand's question) goes on by its own dispatch().
			getQueue(TaskCommand.MAIN).add(new Runnable() {
				public void run() {
					// Step 1 runs here on the UI thread, and only a true answer queues the work
					// step.
					if (action.execute(action.state)) {
						work.add(action);
					}
				}
			});
		} else {
			getQueue(key).add(task);
		}
	}

	/** Runs an ActionTask's next step on the queue named by its state. */
	public static void dispatchTask(final ActionTask task, final TaskCommand state) {
		// state serves both as the queue key and as the argument to execute.
		getQueue(state).add(new Runnable() {
			public void run() {
				task.execute(state);
			}
		});
	}

	/**
	 * This and the other one- or two-argument methods below (post, postTo, submit, start, dispatch
	 * and schedule) all add at once, to NONE or to the given queue.
	 */
	public static void execute(Runnable task) {
		enqueue(task, TaskCommand.NONE, 0, false, 0);
	}

	public static void execute(Runnable task, Object queue) {
		enqueue(task, queue, 0, false, 0);
	}

	public static void post(Runnable task) {
		enqueue(task, TaskCommand.NONE, 0, false, 0);
	}

	public static void post(Runnable task, Object queue) {
		enqueue(task, queue, 0, false, 0);
	}

	public static void postTo(Runnable task, Object queue) {
		enqueue(task, queue, 0, false, 0);
	}

	public static void submit(Runnable task) {
		enqueue(task, TaskCommand.NONE, 0, false, 0);
	}

	public static void submit(Runnable task, Object queue) {
		enqueue(task, queue, 0, false, 0);
	}

	public static void start(Runnable task) {
		enqueue(task, TaskCommand.NONE, 0, false, 0);
	}

	public static void dispatch(Runnable task) {
		enqueue(task, TaskCommand.NONE, 0, false, 0);
	}

	public static void dispatch(Runnable task, Object queue) {
		enqueue(task, queue, 0, false, 0);
	}

	public static void dispatch(Runnable task, Object queue, long delay, boolean repeat) {
		// Period 0 means repeat has no effect and the task runs once after delay.
		enqueue(task, queue, delay, repeat, 0);
	}

	public static void dispatch(Runnable task, Object queue, long delay, boolean repeat, long period) {
		enqueue(task, queue, delay, repeat, period);
	}

	public static void schedule(Runnable task, Object queue) {
		enqueue(task, queue, 0, false, 0);
	}

	/** Runs the task on the queue after delay ms. */
	public static void schedule(Runnable task, Object queue, long delay) {
		enqueue(task, queue, delay, false, 0);
	}

	public static void schedule(Runnable task, Object queue, long delay, boolean repeat) {
		enqueue(task, queue, delay, repeat, 0);
	}

	/** With repeat, runs the task every period ms after the first delay. */
	public static void schedule(Runnable task, Object queue, long delay, boolean repeat, long period) {
		enqueue(task, queue, delay, repeat, period);
	}

	/** Stops all queues and timers; tasks not yet started are dropped. */
	public static synchronized void shutdown() {
		// Each queue drops its waiting tasks, and its worker ends when it next wakes.
		for (Enumeration e = queues.elements(); e.hasMoreElements();) {
			((Queue) e.nextElement()).stop();
		}
		// Cleared so later calls build new queues instead of reusing stopped ones.
		queues.clear();
		if (timer != null) {
			// Cancelling drops every armed TimerTask, including repeating ones.
			timer.cancel();
			timer = null;
		}
	}
}
