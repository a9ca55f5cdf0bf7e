/*
 * Runnable that makes the recording screen update its button states.
 */
package unnamed;

class ReleaseTask implements Runnable {
	final RecordingScreen owner;
	
	ReleaseTask(RecordingScreen owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.updateButtonStates();
	}
}
