package unnamed;

public class TaskLauncher {

	static String PROPERTIES_TAG = "---properties---";
	static String TEMPLATE_TAG = "---nms-tpl---";

	/**
	 * The one-argument form imports (reads the profile back, mode 1); the two-argument form dumps,
	 * always with mode 3, and forwards the type.
	 */
	public static void runTask(final String path) {
		new PreferenceImporter(path, 1).execute();
	}

	public static void runTask(final String path, final int type) {
		new ReportDumper(path, 3, type).execute();
	}
}
