/*
 * Loads the message list for TaskController and shows it. work optionally reloads the list for the
 * menu id, and when none is found it puts a single built-in demo entry in its place. onComplete
 * adds one menu row per entry, with an icon chosen by the entry's state, and selects the first row
 * when there is more than one. It may queue one license check, then clears the busy flag and shows
 * the controller whether or not loading failed, logging the error on failure.
 */
package unnamed;

import java.io.IOException;

class NmsLoadTask extends ActionTask {

	final TaskController owner;
	final boolean reload;
	final int menuId;

	NmsLoadTask(TaskController owner, boolean reload, int menuId) {
		this.owner = owner;
		this.reload = reload;
		this.menuId=menuId;
	}

	public void work() throws IOException {
		if (reload)
			owner.items = SendRequest.loadAll(menuId);

		if (owner.items == null || owner.items.length == 0)
			owner.items = new SendRequest[] { new SendRequest(257, "demo@sender", "", "Meine erste NMS!", null) };
	}

	public void onComplete() {
		if (error == null) {
			for (int a = 0; a < owner.items.length; a++) {
				// A playable entry gets the SOS play icon when it is an SOS entry and the play
				// icon otherwise. A non-playable entry gets the open icon once opened and the send
				// icon before that.
				BitmapHolder icon = owner.items[a].isPlayable() ? owner.items[a].isSos() ? IconCache
						.getIcon("nms_sos_play.svg") : IconCache.getIcon("nms_play.svg")
						: owner.items[a].isOpened() ? IconCache.getIcon("nms_open.svg") : IconCache.getIcon("nms_send.svg");
				String hint="";
				String hintAdd=owner.items[a].getRangeText();
				if (hintAdd.length()>0)
					hint = " "+owner.fixSeparators(hintAdd);
				String text=owner.items[a].title != null ? owner.items[a].title : owner.items[a].name;
				owner.resolveIndex(new MenuItem2(text, icon,hint, -1,true));
			}
			if (owner.size() >1)
				owner.setSelectedIndex(0, true);

			// checkPending is cleared before dispatching, so the check is queued at most once
			// until something sets the flag again.
			if (!SendRequest.isRegistered() && SendRequest.checkPending) {
				SendRequest.checkPending=false;
				Dispatcher.execute(new LicenseCheckTask(this),TaskCommand.DEFAULT);
			}
			owner.busy = false;
			AppController.getDisplay().setCurrent(TaskController.instance);
		} else {
			owner.busy = false;
			AppController.getDisplay().setCurrent(TaskController.instance);
			Log2.logException(AppStrings.ErrorOpenNmsStoreMessage, error);
		}
	}
}
