package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.midlet.MIDlet;

public class SessionManager
{
	public static Session currentSession;
	public static boolean licenseChecked;
	private static BrowserHost browser;

	/** Registers the application: it is the browser and the current session. */
	public static void setBrowser(BrowserHost b)
	{
		browser = b;
		setSession(b);
	}

	public static BrowserHost getBrowser()
	{
		return browser;
	}

	public static Session getInstance()
	{
		return currentSession;
	}

	/** Sets the feature flags for the state of the map opened (true for an old map). */
	public static void setState(boolean flag)
	{
		updateFlags(flag);
	}

	/** True once the flags grant the full version (see updateFlags). */
	public static boolean isFullVersion()
	{
		return FeatureFlags.hasFlag(7);
	}

	/** Online while HTTP is allowed and the device has a connected network (the host's active one; once the app has gone, HTTP's flag alone). */
	public static boolean isOnline()
	{
		Context context = MIDlet.getContext();
		NetworkInfo network = context == null ? null
				: ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return HttpRequest.isNetworkAvailable() && (context == null || network != null && network.isConnected());
	}

	public static void fireEvent(ChannelKey event, Object data)
	{
		notifyListeners(event, data);
	}

	/** Sets the current session and clears its registered items. */
	public static void setSession(Session s)
	{
		currentSession = s;
		if (currentSession != null && currentSession.getItems() != null)
			currentSession.getItems().removeAllElements();
	}

	/** Updates the global feature flags from the license state. */
	public static void updateFlags(boolean flag)
	{
		// Once the license check succeeds it is cached and not asked again; a false result is
		// rechecked on each call.
		if (!licenseChecked)
		    licenseChecked = LicenseManager.getInstance().isLicensed();

		if (flag || licenseChecked)
			FeatureFlags.setFlag(7);

		// Flags 16 and 8 are only ever set here, never cleared.
		if (!FeatureFlags.hasFlag(16) && (LicenseManager.getInstance().isValid() || licenseChecked))
			FeatureFlags.setFlag(16);

		if (!FeatureFlags.hasFlag(8) && LicenseManager.getInstance().isExpired())
			FeatureFlags.setFlag(8);
	}

	public static final Session getSession()
	{
		return currentSession;
	}

	/** Returns a Runnable bound to the surface of the current session.
	 */
	public static Runnable createSessionTask()
	{
		Surface target = getSession().getSurface();
		return new TargetRunnable(target);
	}

	/** Returns a Runnable bound to the surface of the current session.
	 */
	public static Runnable createRefreshTask()
	{
		Surface target = getSession().getSurface();
		return new DelayedHideRunnable(target);
	}

	/** Adds the object to the current session; an object that is already registered is only logged. */
	public static void addItem(Object o)
	{
		Vector items = currentSession.getItems();
		if (items.contains(o))
			Log2.logWarning(AppStrings.ErrorRegisterComponentMessage + " : " + o.toString());
		else // Add a new object reference
			items.addElement(o);
	}

	/** Notify all registered event handlers of the current session of the specified event.
	 * @param data may be null
	 */
	public static void notifyListeners(ChannelKey event, Object data)
	{
		Enumeration e = currentSession.getItems().elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			// Only items that are Channels receive the event; other registered objects are
			// skipped.
			if (o != null && o instanceof Channels) {
				Channels h = (Channels)o;
				h.send(event, data);
			}
		}
	}

	public static boolean isDebugMode()
	{
		return AppController.use3d;
	}

	/** Check if we currently have an active network session */
	public static boolean hasNetSession()
	{
		return (currentSession != null && currentSession.findItem("Net") != null);
	}

	/**
	 * Drops the reference to the current session.
	 */
	public static void clearSession()
	{
		currentSession = null;
	}

	public final static void noOp()
	{
	}
}
