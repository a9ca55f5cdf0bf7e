/*
 * Lists downloadable service items with a Download command and a back command that restores the
 * previous screen. updateButtons remembers the current screen, shows this dialog and calls
 * startLoading, which clears the rows and submits a DownloadItemsTask; buildRow turns each item
 * into a row. onEvent reads items by row position, so rows and items must stay in the same order.
 */
package unnamed;

public class DownloadListScreen extends OptionsDialog implements EventListener {

    private static final MenuEntry selectAllKey = new MenuEntry(AppStrings.DownloadLabel, 1, 2);
    /**
     * The screen shown before this dialog, restored by the back command or when nothing is ticked.
     */
    NotificationTarget listener;
    ServiceItem[] items;
    Descriptor config;

    public DownloadListScreen(Descriptor parent) {
        super(parent.getName());
        onAction((LoadingToast) null);
        this.config = parent;
        addButton(selectAllKey);
        addButton(AppController.defaultColors);
        setItemListener(this);
    }

    public void updateButtons() {
        listener = AppController.getDisplay().getCurrent();
        AppController.getDisplay().setCurrent(this);
        startLoading();
    }

    /**
     * The waypoint button shows the list with show(): it goes through the display as updateButtons
     * does (the list is loaded), and the display's own show of the dialog then shows it.
     */
    @Override
    public void show() {
        if (javax.microedition.midlet.MIDlet.dialogTarget == this) {
            super.show();
        } else {
            updateButtons();
        }
    }

    final void startLoading() {
        onAction(new LoadingToast(AppStrings.DownloadLabel + "..."));
        clearItems();
        Dispatcher.submit(new DownloadItemsTask(this));
    }

    /**
     * Uses decimal units, truncated to two places: 1234567 gives 1.23MB and 2500 gives 2.5KB,
     * while exactly 1000000 falls through to 1000.0KB.
     */
    private String formatSize(long value) {
        String result;
        if (value > 1000000000L) {
            result = (int) (value / 1e9 * 100.0) / 100.0 + "GB";
        } else if (value > 1000000L) {
            result = (int) (value / 1e6 * 100.0) / 100.0 + "MB";
        } else {
            result = (int) (value / 1e3 * 100.0) / 100.0 + "KB";
        }
        return result;
    }

    /**
     * Each row shows the path and size with one tick box. A ready item gets that box ticked and
     * disabled, together with a ContentLoadTask holding a delete confirmation that names the item,
     * inside a FieldSet.
     */
    TabPanel buildRow(ServiceItem item) {
        FieldGroup listItem = new FieldGroup("", 2, new String[]{item.getPath() + " (" + formatSize(item.getSize()) + ")"}, null);
        TabPanel result;
        if (item.isReady()) {
            listItem.setItemChecked(0, true);
            listItem.setEnabled(false);
            AbstractRequestTask loadTask = new ContentLoadTask(this, "X", StringUtil.format(AppStrings.DeleteConfirmMessage, new String[]{item.getLabel()}), item);
            loadTask.setTitleColor(-63488);
            result = new FieldSet(new IndexedTarget[]{
                new IndexedTarget(listItem, 200),
                new IndexedTarget(loadTask, 1)});
        } else {
            result = listItem;
        }
        return result;
    }

    /**
     * Download starts the ticked rows; a downloaded database's row (a FieldSet with its locked tick
     * and X, see buildRow) is on the device already and is passed over. Any exception here is swallowed.
     */
    @Override
    public void onEvent(MenuEntry command, NotificationTarget item) {
        try {
            int i = 0;
            if (command == AppController.defaultColors) {
                AppController.getDisplay().setCurrent(listener);
            } else if (command == selectAllKey) {
                onAction((LoadingToast) null);
                int count;
                for (i = 0, count = 0; i < getItemCount(); i++) {
                    count += getItem(i) instanceof FieldGroup && ((FieldGroup) getItem(i)).isItemChecked(0) ? 1 : 0;
                }
                // The same array, holding 0 and the ticked count, goes to every DownloadCallback
                // started by this press.
                final int[] result = new int[]{0, count};
                if (count == 0) {
                    AppController.getDisplay().setCurrent(listener);
                } else {
                    for (i = 0; i < getItemCount(); i++) {
                        if (getItem(i) instanceof FieldGroup && ((FieldGroup) getItem(i)).isItemChecked(0)) {
                            // items[i] must be the item that row i shows.
                            final ServiceItem path = items[i];
                            final String file = path.getLabel();
                            onAction((LoadingToast) null);
                            onAction(new LoadingToast(AppStrings.DownloadLabel + ": " + file));
                            // Each download gets its own LoadingScreen, shown before its callback
                            // is queued.
                            final LoadingScreen loading = new LoadingScreen(AppStrings.DownloadLabel + ": " + file, path);
                            loading.updateButtons();
                            Dispatcher.submit(new DownloadCallback(this, path, loading, result));
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
