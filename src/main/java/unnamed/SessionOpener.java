/*
 * Shows the normalized path and wraps the service controller in a ForwardingHandler; a missing or
 * disconnected controller yields null, and a disconnected one is reset.
 */
package unnamed;

public class SessionOpener {
	public static Lifecycle open(String path) {
		Controller host = AppComponents.getInstance().getServiceInfo();

		if (host == null || !host.isConnected()) {
			if (host != null) {
				host.reset();
			}
			return null;
		}

		host.showMessage(StringUtil.normalize(path));
		return new ForwardingHandler(host);
	}
}
