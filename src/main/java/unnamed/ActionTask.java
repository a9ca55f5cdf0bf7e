/*
 * Base for a task that steps through three phases, with one phase for each call to run. The phases
 * are onStart, then work, then onComplete followed by reset. The step field counts how many phases
 * have run and is shared with dispatch, which uses it to hand the task on. execute stores a
 * command and then runs the next phase.
 */
package unnamed;

import android.os.RemoteException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

public abstract class ActionTask implements Runnable {
	protected int step;
	protected TaskCommand state = TaskCommand.NONE;
	private boolean silent;
	public Throwable error;

	public ActionTask() {
	}

	public ActionTask(boolean silent) {
		this.silent = silent;
	}

	/**
	 * Step 1 passes the task to Dispatcher along with the stored command, and step 2 passes it to
	 * AppController. Any other step, including 0 before the first run, does nothing.
	 */
	public void dispatch() {
		switch (step) {
		case 1:
			Dispatcher.dispatchTask(this, state);
			break;
		case 2:
			AppController.scheduleTask(this);
			break;
		}
	}

	public boolean execute(TaskCommand state) {
		this.state = state;
		run();
		return true;
	}

	public void onStart() {
		// follow up: work
	}

	public void work() throws RemoteException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, InterruptedException,
			ParserConfigurationException, JSONException, SAXException,
			InvalidVersionException, OperationException, ConfigException3, LoadException {
		// follow up: onComplete
	}

	public void onComplete() {
		// follow up: end
	}

	public void reset() {
		step = 0;
		error = null;
	}

	/**
	 * After a reset, step is 0, so the first three calls reach cases 1, 2 and 3. If onComplete
	 * throws, reset is skipped and a fourth call reaches step 4, which matches no case.
	 */
	public void run() {
		++step;
		switch (step) {
		case 2:
			try {
				work();
			} catch (Throwable e) {
				error = e;
			}
			// A silent task that succeeded is not rescheduled, so its final phase waits for
			// another caller.
			if (!silent || error != null) {
				// schedule the next step
				AppController.scheduleTask(this);
			}
			break;
		case 1:
			onStart();
			// follow-up: work
			break;
		case 3:
			try {
				onComplete();
				reset();
			} catch (Exception e) {
				Log2.logException("Aktion fehlgeschlagen!", e);
			}
			// follow-up: end
			break;
		}
	}
}
