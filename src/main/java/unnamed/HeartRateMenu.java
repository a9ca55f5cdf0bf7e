/*
 * Adds a heart rate entry to the main menu and, when it is chosen, builds a dialog that lists the
 * available characteristics with start and stop items. init must run first, because it stores the
 * host and the single instance that the menu command calls back through onResult. reset clears
 * both static references. getView separately builds a device list screen on its first call and
 * shows it at once.
 */
package unnamed;

public class HeartRateMenu implements ObjectCallback {
    private static BrowserHost listener;
    private static HeartRateMenu instance;

    ItemHandler handler;
    ActionListView view;
    ObjectArrayList menuItems;

    public static String getName() {
        return "HeartRate";
    }

    /**
     * Registers the heart rate entry in the main menu; choosing it opens the heart rate dialog.
     */
    public static void init(BrowserHost app) {
        listener = app;
        instance = new HeartRateMenu();
        // The instance is passed as the callback, so choosing the entry ends in onResult.
        app.getMainMenuCommand().dispatch(AppStrings.HeartRateLabel, null, CommandHost.hostName, instance, null);
        app.getMainMenuCommand().release();
    }

    public static void reset(BrowserHost context) {
        listener = null;
        instance = null;
    }

    final ActionListView getView() {
        if (view == null) {
            menuItems = new ObjectArrayList();

            String titleStr = AppStrings.HeartRateDevicesLabel;
            view = new ActionListView(titleStr, 1);

            // The screen shown before the switch is captured first and handed to the device
            // chooser callback.
            NotificationTarget returnable = AppController.getDisplay().getCurrent();

            AppController.getDisplay().setCurrent(view);

            view.onAction(new LoadingToast(AppStrings.SearchingDevicesMessage));

            view.addCommand(AppController.defaultColors);
            view.setCommandListener(new DeviceChooserCallback(this, returnable));
        }

        return view;
    }

    // -- ObjectCallback
    public void onResult(Object results) {
        Log2.debugMessage("HeartRate - onMenuItemSelected");

        AppComponents wrapper = AppComponents.getInstance();
        ItemHandler[] descriptors = wrapper.getCharacteristics();

        Log2.debugMessage("HearRateServices found: " + descriptors.length);

        // Index i of options holds the title of descriptors[i], so a chooser position names the
        // descriptor at the same position.
        String[] options = new String[descriptors.length];

        for (int i = 0; i < descriptors.length; i++) {
            Log2.debugMessage("[" + i + "] " + descriptors[i].getTitle());
            options[i] = descriptors[i].getTitle();
        }

        OptionsDialog view = new OptionsDialog(AppStrings.HeartRateLabel);

        FieldGroup chooser = new FieldGroup(AppStrings.TypeLabel, 4, options, null);
        view.addItem(chooser);

        String lastValue = "";
        // The value field starts empty; the start item below receives it together with the chooser
        // and the full descriptor array. The results argument is not read.
        MenuItemView view2 = new MenuItemView(AppStrings.CurrentValueLabel, lastValue);
        view.addItem(view2);

        view.addItem(new Loader(this, AppStrings.StartPluginLabel, chooser, descriptors, view2));

        view.addItem(new StopPluginItem(this, AppStrings.StopPluginLabel));

        AppController.getDisplay().setCurrent(view);
    }

    public String toString() {
        return getName();
    }
}
