/*
 * Sends the current position to a configured address while the "live track" setting is "true".
 * init registers five settings with defaults and applies the setting once. accept reloads the
 * flag, name and address, then adds or removes a throttled location listener at the host's event
 * handler. process stores a send request for each valid fix and posts this object, whose run sends
 * the current request under the same lock.
 */
package unnamed;

public class LiveTracking implements Processor, Runnable, StringCallback3 {
	private static BrowserHost host;
	private static LiveTracking instance;
	private SendRequest liveSession;
	private String address;
	private ThrottledLocationListener locationListener;
	private boolean enabled;
	private String name;

	/** The settings editor saves a text only through a matcher: any name or address is taken. */
	private static final StringMatcher ANY_TEXT = new StringMatcher() {
		public boolean matches(String text) {
			return true;
		}
	};

	public static String getName() {
		return "LiveTracking";
	}

	/**
	 * Registers the live track settings in the NMS group, labelled with their keys (the code has no
	 * texts for them); with "live track" on (also from the last run) the positions are sent.
	 */
	public static void init(BrowserHost app) {
		host = app;
		instance = new LiveTracking();
		PropertyStore store = PropertyStore.getInstance();
		store.setItemPolicy("live name", "", new DescriptorInfo(32, 1, 2, "live name", null, ANY_TEXT));
		store.setItemPolicy("live address", "", new DescriptorInfo(32, 1, 2, "live address", null, ANY_TEXT));
		// The defaults are 30 seconds and 50 meters; getTracker turns 30 seconds into 30000.
		store.setItemPolicy("live intervall seconds", "30", new DescriptorInfo(32, 3, 2, "live intervall seconds", null));
		store.setItemPolicy("live intervall meters", "50", new DescriptorInfo(32, 3, 2, "live intervall meters", null));
		store.setItemPolicy("live track", "false", new DescriptorInfo(32, 2, 2, "live track", null, DescriptorInfo.NO_MATCHER, instance));
		instance.accept("live track");
	}

	public static void unregister(BrowserHost commands) {
		host = null;
		instance = null;
	}

	@Override
	public synchronized void accept(String key) {
		if (key.equals("live track")) {
			// Only the exact text "true" enables; anything else, null included, disables.
			this.enabled = "true".equals(PropertyStore.getInstance().getString(key));
			this.name = PropertyStore.getInstance().getString("live name");
			this.address = PropertyStore.getInstance().getString("live address");
			EventHandler2 eventHandler = host.getHandler();
			// With no event handler, the fields are still updated but no listener is added or
			// removed.
			if (eventHandler != null) {
				if (this.enabled) {
					// The listener is built only once, from the interval values read at that
					// moment.
					getTracker();
					eventHandler.handle(this.locationListener);
				} else {
					eventHandler.dismiss(this.locationListener);
				}
			}
		}
	}

	@Override
	public void process(LocationProvider provider, Marker3 location) {
		if (provider != null && provider.getState() == 1 && location != null
				&& location.isValid()) {
			GeoPoint2 point = location.getPoint();
			if (point.isValid() && this.enabled && this.address != null && this.address.length() > 0) {
				// Each fix replaces the stored request, so run sends whatever request is current
				// when it executes.
				synchronized (this) {
					this.liveSession = new SendRequest(2, null, this.address, this.name, point);
				}
				Dispatcher.post(this, TaskCommand.sendCommand);
			}
		}
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public void run() {
		try {
			synchronized (this) {
				// The lock is held during the send, so process waits until it finishes before
				// storing a new request.
				if (this.liveSession != null) {
					this.liveSession.send();
				}
			}
		} catch (Exception e) {
			Log2.writeError("Live tracking error", e);
		}
	}

	public Processor getTracker() {
		if (this.locationListener == null) {
			int interval = PropertyStore.getInstance().getInt("live intervall seconds") * 1000;
			int distance = PropertyStore.getInstance().getInt("live intervall meters");
			this.locationListener = new ThrottledLocationListener(this, interval, distance);
		}
		return this.locationListener;
	}

	@Override
	public String toString() {
		return "Live Tracking";
	}

	@Override
	public boolean equals(Object other) {
		// Any object whose text is "Live Tracking" counts as equal.
		return other != null ? toString().equals(other.toString()) : false;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
