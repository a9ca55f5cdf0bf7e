/*
 * Task whose execute calls the FileBrowser's loadDirSync2 with 0, taking the message and
 * background flag for its base.
 */
package unnamed;

class ResetTask2 extends BaseTask {
	final FileBrowser scheduler;

	ResetTask2(FileBrowser scheduler, String msg, boolean background) {
		super(msg, background);
		this.scheduler = scheduler;
	}

	@Override
	public void execute() throws LoadException {
		scheduler.loadDirSync2(0);
	}
}
