package unnamed;

public class UrlHandler {
	static	ObjectCallback listener = null;
	static	Integer listenerArg = null;

	public static void setListener(ObjectCallback listener, Integer listenerArg) {
		UrlHandler.listener = listener;
		UrlHandler.listenerArg = listenerArg;
	}

	/**
	 * Returns false when the URL is neither "OVERVIEW" nor an http or tel link, or when opening it
	 * throws.
	 */
	public static boolean handle(String url) {
		boolean result = true;

		if ("OVERVIEW".equalsIgnoreCase(url)) {
			if (listener != null) {
				listener.onResult(listenerArg);
			}
		} else {
			// The loop runs once; break replaces nested ifs, so failure falls through to result =
			// false.
			while (true) {
				if (url.startsWith("http://") || url.startsWith("tel:")) {
					try {
						SessionManager.getSession().getMidlet().platformRequest(url);
						break;
					} catch (Exception e) {
						Log2.writeError("Starting Url " + url, e);
					}
				}
				result = false;
				break;
			}
		}

		return result;
	}
}
