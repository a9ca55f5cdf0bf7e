/*
 * Background task that copies a folder tree from the owner's url to its title and records the
 * title as the map name. It can then delete the source and, on completion, shows a dialog saying a
 * restart is needed.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class NavigateTask extends ActionTask {
	final BrowserCallback2 owner;

	NavigateTask(BrowserCallback2 callback) {
		owner = callback;
	}

	public void work() {
		try {
			// Option 0 (maps are copied): checked copies everything, unchecked leaves out "maps".
			if (owner.listener.isChecked(0)) {
				FileUtil.copyTree(owner.url, owner.title, null,
						Dialogs.createLayout());
			} else {
				FileUtil.copyTree(owner.url, owner.title,
						"maps", Dialogs.createLayout());
			}
			if (NavBrowser.getSettings(owner.browser) != null) {
				NavBrowser.getSettings(owner.browser).setMapName(owner.title);
			}
			// Deletion runs only when the copy returned normally, since any throw jumps to the
			// catch.
			if (owner.listener.isChecked(1)) {
				FileUtil.deleteRecursive(owner.url, Dialogs.createLayout());
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

	}

	public void onComplete() {
		Dialogs.showListener(
				AppStrings.ExitLabel,
				AppStrings.RestartRequiredMessage,
				new SettingsListener(this));
	}
}
