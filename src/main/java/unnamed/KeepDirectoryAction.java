/*
 * Task with no background work; on completion it shows a dialog saying the old directory is kept
 * and a restart is needed.
 */
package unnamed;

class KeepDirectoryAction extends ActionTask{
	final BrowserCallback2 holder;

	KeepDirectoryAction(BrowserCallback2 h){
		super();
		this.holder = h;
	}

	public void work(){
	}

	public void onComplete(){
			Dialogs.showListener(
					AppStrings.ExitLabel, "Das alte Verzeichnis wird beibehalten!\n" + AppStrings.RestartRequiredMessage,
					new DisplayListener(this));
	}
}
