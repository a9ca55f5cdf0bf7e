/*
 * Builds the main menu list of info and help actions and handles its commands. The constructor
 * adds items in a fixed order and records each item's index, leaving -1 for items it skips. A
 * shared MenuItemRegistry, if set, can insert its own items partway through and gets the first
 * chance at a selection. onEvent maps the selected index back to an action, and the hide commands
 * may store a "hidden" property before returning to the main canvas.
 */
package unnamed;

public class MainMenuScreen extends IndexedList implements EventListener {

	private static final MenuEntry hintCommand = Dialogs.styleHint;
	private static final MenuEntry neverAskCommand = new MenuEntry(
			"Nicht mehr Fragen", 2, 2);
	/**
	 * Index of each item as returned by resolveIndex, or -1 if not added; onEvent compares the
	 * selection against these.
	 */
	private int statisticsItem;
	private int docItem;
	private int sendItem;
	private int loadItem;
	private int apeItem;
	private int loadItemAlt;
	private boolean showStatistics;
	private boolean allowHide;

	public MainMenuScreen(boolean showStatistics, boolean allowHide) {
		super(AppStrings.MenuLabel, 3);
		statisticsItem = -1;
		docItem = -1;
		sendItem = -1;
		loadItem = -1;
		apeItem = -1;
		loadItemAlt = -1;
		setVisibility(AccessRule.VISIBLE);
		this.showStatistics = showStatistics;
		this.allowHide = allowHide;
		// Increments a counter on the shared DeviceInfo each time this menu is built.
		DeviceInfo.getInstance().versionMinor++;
		// With allowHide, the hint and never-ask commands are offered; otherwise the default
		// colors command, which onEvent handles like never-ask.
		if (this.allowHide) {
			addCommand(hintCommand);
			addCommand(neverAskCommand);
		} else {
			addCommand(AppController.defaultColors);
		}
		if (this.showStatistics)
			statisticsItem = resolveIndex(new MenuItem2(
					AppStrings.RatingLabel, IconCache.getIcon(
							IconCache.platform.listIcon,
							ButtonState.Default, "statistic_hoehe.svg"),
					AppStrings.RateAppMessage, -1, false,
					true));
		docItem = resolveIndex(new MenuItem2(
				AppStrings.DocumentationLabel, IconCache.getIcon(
						IconCache.platform.listIcon,
						ButtonState.Default, "doku.svg"),
				AppStrings.DocumentationOnlineMessage, -1, false,
				true));
		sendItem = resolveIndex(new MenuItem2(
				AppStrings.SendErrorFileActionLabel, IconCache.getIcon(
						IconCache.platform.listIcon,
						ButtonState.Default, "nms_send.svg"),
				AppStrings.ProblemReportHintMessage, -1, false,
				true));
		if (AppPlatform.instance.canLoadMaps())
			loadItemAlt = resolveIndex(new MenuItem2(
					AppStrings.PcConnectionUsbLabel, IconCache.getIcon(
							IconCache.platform.listIcon,
							ButtonState.Default, "load.svg"),
					"", -1, false, true));
		// Registry items go after the USB item and before the download item, so the indices
		// recorded below follow them.
		if (sharedInstance != null)
			sharedInstance.dispatch(this);
		if (AppPlatform.instance.canLoadMaps())
			loadItem = resolveIndex(new MenuItem2(
					AppStrings.OfflineMapsDownloadLabel, IconCache.getIcon(
							IconCache.platform.listIcon,
							ButtonState.Default, "load.svg"),
					"", -1, false, true));
		apeItem = resolveIndex(new MenuItem2(
				AppStrings.AboutApeMapLabel, IconCache.getIcon(
						IconCache.platform.listIcon,
						ButtonState.Default, "ape.svg"),
				AppStrings.VersionInfosLabel, -1, false,
				true));
		setCommandListener(this);
	}

	/**
	 * Creates the shared registry on first call; after resetShared the next call builds a new one.
	 */
	public static CommandHost getSharedMenu() {
		if (sharedInstance == null)
			sharedInstance = new MenuItemRegistry();
		return sharedInstance;
	}

	public static void resetShared() {
		sharedInstance = null;
	}

	public void onEvent(MenuEntry command, NotificationTarget target) {
		try {
			// Only allowHide stores the hidden property; both commands then return to the main
			// canvas.
			if (command == neverAskCommand || command == AppController.defaultColors) {
				if (allowHide)
					try {
						PropertyStore.getInstance().setString("hidden", "true");
					} catch (Exception ignored) {
					}

				navigateHome();
			} else if (command != hintCommand && command == selectCommand) {
				int i = getSelectedIndex();
				if (sharedInstance == null || !sharedInstance.execute(i))
					if (i == statisticsItem)
						Dialogs.openPlatformUrl("market");
					else if (i == docItem) {
						Dialogs
								.openPlatformUrl("http://docs.example/documentation/maps/symbols.html");
						// Increments another DeviceInfo counter after opening the documentation.
						DeviceInfo.getInstance().screenDepth++;
					} else if (i == sendItem)
						Log2.showErrorReport();
					else if (i == apeItem)
						VersionInfo.showAboutDialog();
					else if (i == loadItemAlt)
						Dialogs
								.showMapMessage(
										AppStrings.PcConnectionUsbLabel,
										AppStrings.PcConnectionUsbDescription);
					else if (i == loadItem)
						Dialogs
								.showMapMessage(
										AppStrings.OfflineMapsDownloadLabel,
										AppStrings.OfflineMapsDownloadDescription);
			}
		} catch (Exception exception) {
			// Any failure is logged instead of propagating to the list.
			Log2.logException("Operation fehlgeschlagen!", exception);
		}
	}

	public void navigateHome() {
		AppController.getDisplay().setCurrent(
				AppController.getInstance().canvas);
	}

	private static MenuItemRegistry sharedInstance = null;
}
