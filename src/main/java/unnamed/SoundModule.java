/*
 * init must run before onResult can act: it stores the host and the single instance, registers the
 * menu entry with that instance as the callback, and then releases the menu command.
 */
package unnamed;

/**
 * Plugin adding the sound settings to the main menu: its entry opens the list of notification
 * sounds (SettingsScreen over SoundManager's sounds).
 */
public class SoundModule implements ObjectCallback {
	static BrowserHost host;
	static SoundModule instance;

	private SoundModule() {
	}

	public static String getName() {
		return "Sound";
	}

	public static void init(BrowserHost app) {
		host = app;
		instance = new SoundModule();
		// The Integer 1 is the value onResult receives for this entry.
		host.getMainMenuCommand().dispatch(AppStrings.SoundsLabel, "sound.svg", AppStrings.SoundsCategoryDescription, instance, new Integer(1));
		host.getMainMenuCommand().release();
	}

	public static void unregister(BrowserHost app) {
		host = null;
		instance = null;
	}

	@Override
	public void onResult(Object result) {
		// Any other result, including a non-Integer, is ignored.
		if (result instanceof Integer && ((Integer) result).intValue() == 1) {
			AppController.getDisplay().setCurrent(new SettingsScreen(SoundManager.instance.getSounds()));
		}
	}
}
