/*
 * A Runnable that logs "Running" or "Not Running" followed by its label. run reads only the flag
 * and the label.
 */
package unnamed;

class RunningStateLogger implements Runnable {
	final ListenerAdapter owner;
	final boolean running;
	final String label;

	RunningStateLogger(ListenerAdapter listenerAdapter, boolean b, String string) {
		owner = listenerAdapter;
		running = b;
		label = string;
	}

	@Override
	public void run() {
		Log2.writeLine( (running ? "Running" : "Not Running") +" "+label);		
	}
	
}
