/*
 * Runs a double-buffered job on a scheduler: run tests input with canProcess and parks accepted
 * input in result, and takeResult rotates input, spare and result so the caller receives the fresh
 * result. Four flags guarded by this object track a pending post (scheduled), a request made while
 * posted (rerun), a pending delayed post (cancelled) and a forced run (pendingRun).
 */
package unnamed;

public abstract class DeferredJob implements Runnable {

	public DeferredJob(Context3 scheduler, long delay, Object input,
			Object spare) {

		this.scheduler = scheduler;
		this.delayMs = delay;
		this.input = input;
		this.spare = spare;
	}

	
	// Runnable interface
	
	@Override
	public void run() {
		synchronized (this) {
			if (pendingRun) {
				pendingRun = false;
				scheduled = cancelled = rerun = false;
				if (input != null) {
					process(input);
				}
				onRun();
				return;
			}
			if (cancelled || input == null) {
				if (cancelled && input != null) {
					onSkip(input);
				}
				scheduled = cancelled = false;
				// A delayed post that arrives is turned into an immediate post, which then does
				// the real work.
				schedule(0);
				return;
			}
		}

		// canProcess may be slow, so it runs outside the lock. The flags are then read again,
		// because requestRun or schedule may have changed them meanwhile.
		boolean canProcess = canProcess(input);

		synchronized (this) {
			scheduled = false;

			if (pendingRun) {
				process(input);
				onRun();
				pendingRun = false;
			}
			else if (canProcess) {
				// Input becomes null here, so later runs only re-post themselves until takeResult
				// refills it from spare.
				result = input;
				input = null;
			}
			else if (rerun) {
				schedule(delayMs);
				rerun = false;
			}
		}
	}

  
	// Callback interface
  
	public abstract void process(Object object);
	public abstract boolean canProcess(Object object);
	public void onRun() {}
	public void onSkip(Object input) {}
	
	
	// Control interface

	synchronized public void schedule(long delay) {
		if (scheduled) {
			rerun = true;
		}
		else {
			scheduled = true;
			if (delay <= 0) {
				scheduler.postNow(this);
			}
			else if (!cancelled) {
				cancelled = true;
				scheduler.postDelayed(this, delay);
			}
		}
	}
	
	synchronized public Object takeResult() {
		if (result != null) {
			process(spare);
			
			// The processed spare becomes the next input, the result becomes the new spare
			this.input = this.spare;
			this.spare = this.result;
			
			this.result = null;
			if (rerun) {
				this.schedule(delayMs);
				rerun = false;
			}
			
			// The caller receives the result just produced, which stays held as spare until the
			// next rotation.
			return this.spare;
		}
		return null;
	}
	
	synchronized public void requestRun(boolean delayed) {
		if (scheduled) {
			pendingRun = true;
		}
		else {
			process(input);
			onRun();
		}
	}
	
	synchronized public boolean isScheduled() {
		return scheduled;
	}

	// Data

	protected boolean scheduled;
	protected boolean rerun;
	protected boolean cancelled;
	protected boolean pendingRun;
	protected final Context3 scheduler;
	protected long delayMs;
	protected Object input;
	protected Object result;
	protected Object spare;
}
