/*
 * Sends text by SMS or HTTP POST and listens on an SMS port through the MIDP push registry. The
 * constructor records the port and makes the new object the static instance. start registers a
 * push connection for the hosting MIDlet if none exists, then listen opens a MessageDispatcher
 * with this object as listener. sendMessage uses that dispatcher, so listen must have set it
 * first. close detaches the listener from the static instance's dispatcher and drops the
 * dispatcher.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.PushRegistry;
import javax.microedition.midlet.MIDlet;

/**
 * The last constructed messenger becomes the static instance used by close.
 */
public abstract class SmsMessenger implements Tagged2 {

	private static SmsMessenger instance;

	private MessageDispatcher dispatcher;

	/** default SMS port */
	public String defaultPort = "7500";

	Vector pending = null;

	BrowserHost app;

	private String port;

	public SmsMessenger(String port, BrowserHost delegate) {
		this.app = delegate;
		// defaultPort is initialized before the constructor body runs, so a null port becomes
		// "7500".
		this.port = port == null ? defaultPort : port;
		instance = this;
	}

	public void start() throws Exception {
		registerPush(port, app);
		listen();
	}

	/**
	 * Disconnect
	 */
	public static void close() {
		try {
			if (instance != null && instance.dispatcher != null) {
				instance.dispatcher.setListener(null);
				instance.dispatcher.onDisconnected();
				instance.dispatcher = null;
			}
		} catch (Exception ex) {
			Log2.writeLine("nms " + ex);
		}
	}

	/**
	 * passes all registered push connections to the push registry
	 */
	public static void unregister() {
		int i = 0;
		// listConnections(false) returns every registered connection of the suite, not only those
		// with waiting input, so all of them are unregistered.
		String[] con = PushRegistry.listConnections(false);
		if (con != null) {
			for (; i < con.length; i++) {
				PushRegistry.unregisterConnection(con[i]);
			}
		}
	}

	public static void registerPush(String port, BrowserHost hostingApp) throws Exception {
		if (hostingApp instanceof MIDlet) {
			String[] con = PushRegistry.listConnections(false);
			if (con == null || con.length == 0) {
				String server = "sms://:" + port;
				try {
					PushRegistry.registerConnection(server, hostingApp.getClass().getName(), "*");
				} catch (Throwable e) {
					throw new Exception("NMS" + e.toString());
				}
			}
		}
	}

	public static void clearInstance() {
		instance = null;
	}

	public static SmsMessenger getInstance() {
		return instance;
	}

	public boolean listen() throws IOException {
		try {
			if (dispatcher == null) {
				String[] connections = PushRegistry.listConnections(true);
				if (connections != null) {
					for (int i = 0; i < connections.length; i++) {
						if (connections[i] != null && connections[i].indexOf(port) != -1) {
							// open server connection		
							dispatcher = (MessageDispatcher) ConnectionFactory.openConnection(connections[i]);
							dispatcher.setListener(this);
							return true;
						}
					}
				}
				connections = PushRegistry.listConnections(false);
				// port not open yet,
				if (connections != null) {
					for (int i = 0; i < connections.length; i++) {
						if (connections[i] != null && connections[i].indexOf(port) != -1) {
							try {
								// open server connection		
								dispatcher = (MessageDispatcher) ConnectionFactory.openConnection(connections[i]);
							} catch (IOException io) {
								// activate explicitly
								String hold = PushRegistry.getMIDlet(connections[i]);
								PushRegistry.registerConnection(connections[i], hold, "*");
								// retry open server connection		
								dispatcher = (MessageDispatcher) ConnectionFactory.openConnection(connections[i]);
							}
							dispatcher.setListener(this);
							return false;
						}
					}
				}
				// open server connection	
				dispatcher = (MessageDispatcher) ConnectionFactory.openConnection("sms://:" + port);
				if (dispatcher != null) {
					dispatcher.setListener(this);
				}
			}
			return false;
		} catch (Exception e) {
			// Errors are logged and then rethrown to the caller.
			Log2.logMessage("Listen error! " + e);
			throw e;
		}
	}

	public int sendTo(String message, String phoneNr) {
		return sendMessage(message, phoneNr, true);
	}

	public int sendMessage(String message, String url, boolean explicitPort) {
		if (!url.startsWith("sms")) {
			if (explicitPort) {
				url = "sms://" + url + ":" + port;
			} else
				url = "sms://" + url;
		}
		// only messages shorter than 160 characters are sent
		if (160 > message.length()) {
			TextBundleItem msgConn = (TextBundleItem) dispatcher.createMessage("text", url);
			msgConn.setText(message);
			dispatcher.dispatch(msgConn);
		}
		return 160 - message.length();
	}

	/**
	 * Returns 0 for HTTP requests and for a null URL, and the sendMessage result for SMS.
	 */
	public int send(SendRequest msg) throws IOException {
		HttpRequest httpConnection = null;
		InputStream outStream = null;
		String hold = msg.getUrl();
		if (hold != null) {
			if (msg.isHttp()) {
				try {
					String url = hold.trim();
					int s = url.indexOf("://") + 1;
					httpConnection = (HttpRequest) ConnectionFactory
							.openConnection(url.toLowerCase().startsWith("http") ? url.substring(0, s).toLowerCase() + url.substring(s) : "http://" + url);
					httpConnection.write("POST");
					httpConnection.writeKeyValue("NMS", "Demo@app");
					String[] params = msg.getParams();
					// Params alternate key and value, so the array must have even length.
					for (int i = 0; i < params.length; i += 2) {
						httpConnection.writeKeyValue(params[i], params[i + 1]);
					}
					outStream = httpConnection.openStream();
					int ch = httpConnection.read();
					// Any status other than 200 throws an IOException. The stream and connection
					// are closed in finally either way.
					if (ch != 200) {
						throw new IOException("HTTP response code: " + ch);
					}
				} catch (ClassCastException e) {
					// Reached when the opened connection is not an HttpRequest.
					throw new IllegalArgumentException("Not an HTTP URL");
				} finally {
					if (outStream != null)
						outStream.close();
					if (httpConnection != null)
						httpConnection.close();
				}

			} else {
				if (msg.isPortless()) {
					return sendMessage(msg.buildMessage(false, true), hold, false);
				} else {
					return sendTo(msg.buildMessage(false, true), hold);
				}
			}
		}
		return 0;
	}
}
