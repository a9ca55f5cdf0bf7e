/*
 * Timer task that sends the owner's default handler a null marker with code 1, then notifies the
 * owner's listeners with 0.
 */
package unnamed;

import java.util.TimerTask;

class ResetTask extends TimerTask {
	final MapController2 owner;

	ResetTask(MapController2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.defaultHandler.handleInput((Marker3) null, 1);
		owner.notifyListeners(0);
	}
}
