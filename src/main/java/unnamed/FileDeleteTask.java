/*
 * An ActionTask whose work step clears the owner's extra POIs and then deletes the file at path.
 * On completion it logs any recorded error and runs the optional callback, whether or not the task
 * failed.
 */
package unnamed;

class FileDeleteTask extends ActionTask {

	final UiManager owner;
	final String path;
	final Runnable onDone;

	FileDeleteTask(UiManager owner, String path, Runnable onDone) {
		this.owner = owner;
		this.path = path;
		this.onDone = onDone;
	}

	@Override
	public void work() {
		owner.clearExtraPois();
		FileUtil.delete(path);
	}

	@Override
	public void onComplete() {
		if (error != null)
			Log2.writeError("Deleting file \"" + path + "\" failed!", error);
		if (onDone != null)
			onDone.run();
	}
}
