/*
 * Entry point for track search. start stores the host and registers one shared instance twice: as
 * the main-menu SEARCH_TRACK target with payload 1, and as the URL listener with payload 2.
 * onResult tells the two sources apart by that Integer payload. Menu requests open the search
 * screen in online or offline mode, and URL events open a GPS-backed screen. stop clears both
 * static references, so onResult must not rely on host afterwards.
 */
package unnamed;

public class TrackSearch2 implements ObjectCallback {
    static TrackSearch2 instance;
    static BrowserHost host;
    static int version = DeviceInfo2.getInstance().colorDepth;
    public IndexedList panel;

    private TrackSearch2() {
    }

    public static String getName() {
        return "TrackSearch";
    }

    public static void start(BrowserHost host2) {
        host = host2;
        instance = new TrackSearch2();
        host2.getMainMenuCommand().dispatchTo(Identifier.SEARCH_TRACK, instance, new Integer(1));
        host2.getMainMenuCommand().release();
        UrlHandler.setListener(instance, new Integer(2));
    }

    public static void stop(BrowserHost host2) {
        host = null;
        instance = null;
    }

    static void sendStatus() {
        // Mode 1 is used when a session is online and mode 2 otherwise.
        if (SessionManager.isOnline()) {
            AppController.getDisplay().setCurrent(new SearchScreen(1));
        } else {
            AppController.getDisplay().setCurrent(new SearchScreen(2));
        }
    }

    @Override
    public void onResult(Object res) {
        if (res instanceof Integer) {
            switch (((Integer) res).intValue()) {
                case 1:
                    // When offline maps are unavailable, OfflineMapManager decides how to proceed
                    // with a mode-1 screen.
                    if (OfflineMapManager.isAvailable()) {
                        sendStatus();
                        return;
                    } else {
                        OfflineMapManager.runOrConfirm(new SearchScreen(1), null);
                        return;
                    }
                case 2:
                    // The screen is only shown when updateButtons returns true. Otherwise the URL
                    // event is dropped.
                    if (SearchScreen.updateButtons()) {
                        SearchScreen screen = new SearchScreen(0);
                        // GPS is started before the screen is made current.
                        screen.tryStartGps();
                        AppController.getDisplay().setCurrent(screen);
                        return;
                    }
                    return;
                // Payloads other than 1 and 2, and non-Integer results, are ignored.
                default:
                    return;
            }
        }
    }

    /**
     * Builds an activation dialog with a two-option group where the option at index 1 starts
     * selected, plus a message and a note panel. The chosen action is handled through a
     * MessageHandler wrapping send.
     */
    public static void showDialog(ActionTask send) {
        MessageHandler action = new MessageHandler(send);
        FieldGroup actionGroup = new FieldGroup("", 1);
        actionGroup.addOption(AppStrings.WithoutActivationLabel, IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "reload.svg"));
        actionGroup.addOption(AppStrings.ProductAuthenticationLabel, IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "reload.svg"));
        actionGroup.setSelected(1, true);
        Dialogs.scheduleTask(AppStrings.TourServiceActivationLabel, new TabPanel[]{new MenuItemView(null, AppStrings.GrayedTourMessage), actionGroup, new ListItemView(AppStrings.NoteLabel + " " + AppStrings.LicenseEncryptedConnectionMessage, IconCache.loadIcon("trust.png"), 1, null)}, null, action, null, new MenuEntry[]{AppController.defaultColors, Dialogs.styleHint});
    }
}
