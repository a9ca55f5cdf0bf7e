/*
 * Once a recording is saved, passes its path to AppController.postToUi inside a DelayedStringPost
 * built from this task.
 */
package unnamed;

class NamedTask extends SoundRecordScreen {
	final OptionsScreen outer;

	NamedTask(OptionsScreen outer, NotificationTarget target, String text) {
		super(target, text);
		this.outer = outer;
	}

	@Override
	protected void onRecordingSaved(String path) {
		AppController.postToUi(new DelayedStringPost(this, path));
	}
}
