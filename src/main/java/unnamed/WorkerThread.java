/*
 * Runs a subclass's doWork repeatedly on its own thread, sleeping while paused or while hasWork is
 * false. initPending, read by isStopped, is true before the first run, while sleeping after a
 * pause and after exit, and it makes the next work pass call onStart first; onStop runs once the
 * thread is interrupted.
 */
package unnamed;

public abstract class WorkerThread extends Thread
{
	private static final LogSink log = LogFactory.getLogger(WorkerThread.class);

	private              boolean initPending = true;
	private              boolean paused = false;

	public final void awaitStopped()
	{
		synchronized (this)
		{
			// Polls every 10 ms until the worker reports stopped or either thread is interrupted.
			while (!isInterrupted() && !Thread.currentThread().isInterrupted() && !isStopped())
			{
				try
				{
					wait(10);
				}
				catch (InterruptedException ee)
				{
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	@Override
	public void interrupt()
	{
		synchronized (this)
		{
			super.interrupt();
		}
	}

	public final synchronized boolean isStopped()
	{
		return initPending;
	}

	public final synchronized void pause()
	{
		if (!paused)
		{
			paused = true;
			notify();
		}
	}

	public final synchronized boolean isPaused()
	{
		return paused;
	}

	public final synchronized void unpause()
	{
		if (paused)
		{
			paused = false;
			notify();
		}
	}

	/** Runs on a separate thread. */
	@Override
	public final void run()
	{
		setName(getThreadName());
		setPriority(defaultPriority());

		while (!isInterrupted())
		{
			synchronized (this)
			{
				// wait() has no timeout, so hasWork is rechecked only after a notify from pause,
				// unpause or elsewhere, or after an interrupt.
				while (!isInterrupted() &&
				       (paused || !hasWork()))
				{
					try
					{
						if (paused)
							initPending = true;
						wait();
					}
					catch (InterruptedException ie)
					{
						// Catching the exception clears the interrupt flag, so it is set again to
						// end both loops.
						interrupt();
					}
				}

				if (initPending)
				{
					initPending = false;
					onStart();
				}
			}

			if (isInterrupted())
				break;

			try
			{
				doWork();
			}
			catch (InterruptedException ie)
			{
				interrupt();
			}
		}

		// Marks the thread stopped so awaitStopped can return.
		initPending = true;
		onStop();
	}

	protected void onStart()	{}
	protected void onStop()		{}

	protected int defaultPriority()
	{
		return Thread.NORM_PRIORITY;
	}

	protected abstract boolean hasWork();
	protected abstract String getThreadName();
	protected abstract void doWork() throws InterruptedException;
}
