/*
 * Adds one handler instance to the host's main-menu command with the Integer value 1. When
 * onResult later receives that same value, it builds a command view over the route model's buttons
 * and refreshes them. register must run first because it stores the host that onResult reads, and
 * unregister clears that host again. Equality and hash come from the fixed name text.
 */
package unnamed;

public class AppCommandHandler implements ObjectCallback {
	private static BrowserHost host;
	private static AppCommandHandler instance;

	public static String getName() {
		return "AppCommands";
	}

	public static void register(BrowserHost commands) {
		host = commands;
		instance = new AppCommandHandler();
		commands.getMainMenuCommand().dispatch(AppStrings.QuickCommandsLabel, null, CommandHost.hostName, instance,
				new Integer(1));
	}

	public static void unregister(BrowserHost commands) {
		host = null;
		instance = null;
	}

	private AppCommandHandler() {
		initialize();
	}

	private void initialize() {
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof Integer) {
			switch (((Integer) result).intValue()) {
				case 1:
					try {
						// Any failure while building or refreshing the view is logged and printed,
						// not thrown, so the menu callback returns normally.
						new AppCommandView(host.getScreenView().getRouteModel().getButtons(), false).updateButtons();
						break;
					} catch (Exception e) {
						Log2.writeError("", e);
						e.printStackTrace();
						break;
					}
				default:
					break;
			}
		}
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object other) {
		// Any object whose text is "AppCommands" counts as equal, whatever its type.
		return other != null ? toString().equals(other.toString()) : false;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
