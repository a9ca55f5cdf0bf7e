/*
 * Loads the sorted map descriptors. Any text reported during loading is turned into a task error.
 * onComplete notifies the target, then either switches the display or hands the loaded descriptors
 * to the listener's launcher.
 */
package unnamed;

class ConnectTask2 extends ActionTask {
	final MapActionListener listener;
	final NotificationTarget target;
	MapDescriptor[] errors;

	ConnectTask2(MapActionListener mapActionListener, NotificationTarget notificationTarget) {
		super();
		listener=mapActionListener;
		target=notificationTarget;
		errors = null;
	}

	@Override
	public void work() {
		StringBuffer buffer = new StringBuffer();
		// The returned array is kept even when problems were reported into the buffer.
		this.errors = MapFile.loadSorted(39, buffer);
		if (buffer.length() > 0) {
			this.error = new Exception((AppStrings.InvalidMapDescriptorsMessage + " "
					+ buffer.toString()));
		}
	}

	@Override
	public void onComplete() {
		if (this.target != null) {
			// The target is notified with null before success or failure is checked.
			this.target.onAction(null);
		}
		if (this.error == null) {
			// When not cancellable, the display returns to listener.listener or, if that is null,
			// to the app canvas. Otherwise the launcher gets the descriptors, but only if some
			// were loaded.
			if (!listener.cancellable) {
				if (listener.listener != null) {
					AppController.getDisplay().setCurrent(listener.listener);
				} else {
					AppController.getDisplay().setCurrent(AppController
							.getInstance().canvas);
				}
			} else if ((listener.cancellable) && (this.errors != null) && (this.errors.length > 0)
					&& (listener.launcher != null)) {
				listener.launcher.accept(this.errors);
			}
		} else {
			Log2.logException("Verbindungsfehler", this.error);
		}
	}
}
