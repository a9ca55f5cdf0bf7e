/*
 * A thread that sleeps 1.5 s at a time while the owner keeps setting progressDone. It then calls
 * setNamedInt unless progressPending is set, and finally clears progressThread.
 */
package unnamed;

class StartupWaiter extends Thread {
	final MapGuiLayer owner;

	StartupWaiter(MapGuiLayer mapGuiLayer) {
		owner = mapGuiLayer;
	}

	@Override
	public void run() {
		while(owner.progressDone) {
			owner.progressDone = false;
			try {
				Thread.sleep(1500);
			} catch (Exception ex) {
				
			}
		}

		if(!owner.progressPending) {
			owner.setNamedInt(null, 1);
		}

		owner.progressThread = null;

	}

}
