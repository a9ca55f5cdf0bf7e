/*
 * Shows SearchHistory entries as list rows and acts on the selected one. rebuildItems turns each
 * LocationEntry, TourEntry or TrackReference with a usable subtitle into a row, and historyIndex
 * maps a row back to its history index by repeating that same filter. onEvent dispatches the menu
 * commands: return, delete, open or go-to, and clear with confirmation. The display current at
 * construction is kept and restored on return, open and go-to.
 */
package unnamed;

/**
 * A displayable that lists the entries of SearchHistory.
 *
 */
public class WaypointListPanel extends IndexedList
        implements EventListener {

    /**
     * onEvent compares commands by reference, so these shared static instances are what it matches
     * against.
     */
    private final static MenuEntry goToCommand =
            new MenuEntry(AppStrings.GoToLabel, 1, 2);
    private final static MenuEntry openCommand =
            new MenuEntry(AppStrings.OpenLabel, 8, 1);
    private final static MenuEntry deleteCommand =
            new MenuEntry(AppStrings.DeleteLabel, 8, 2);
    private final static MenuEntry clearCommand =
            new MenuEntry(AppStrings.ClearHistoryLabel, 8, 3);

    /**
     * Captured when the panel is built, before it is shown itself.
     */
    private NotificationTarget pending = AppController.getDisplay().getCurrent();
    boolean loaded = DeviceInfo2.getInstance().hasFlag(0);


    public WaypointListPanel() {
        super(AppStrings.HistoryLabel, 3);
        setVisibility(AccessRule.VISIBLE);
        initCommands();
    }

    /**
     * Fills the list and registers the commands.
     */
    private void initCommands() {
        rebuildItems();
        // onEvent treats this shared entry as the return command and restores pending for it.
        addCommand(AppController.defaultColors);
        addCommand(openCommand);
        addCommand(deleteCommand);
        addCommand(clearCommand);
        // The default command is not added with addCommand; onEvent handles it exactly like
        // openCommand.
        setDefaultCommand(goToCommand);
        setCommandListener(this);
    }

    final void rebuildItems() {
        // Clearing first lets the delete path call this again without duplicating rows.
        clear();
        int size = SearchHistory.instance.size();
        for (int i = 0; i < size; i++) {
            Describable entry = SearchHistory.instance.getEntry(i);
            // Entries whose subtitle is null or the literal text "null" get no row; historyIndex
            // must skip the same entries, or row numbers stop matching history indexes.
            if (entry.getSubtitle() == null || entry.getSubtitle().equals("null")) {
                continue;
            }
            if (entry instanceof LocationEntry) {
                MenuItem2 mi2 = createLocationItem((LocationEntry) entry);
                addEntry(mi2);
            }
            if (entry instanceof TourEntry) {
                MenuItem2 mi2 = createTourItem((TourEntry) entry);
                addEntry(mi2);
            }
            if (entry instanceof TrackReference) {
                MenuItem2 mi2 = createTrackItem((TrackReference) entry);
                addEntry(mi2);
            }
        }
    }

    private MenuItem2 createLocationItem(LocationEntry loc) {
        MenuItem2 mi2 = new MenuItem2(loc.getSubtitle(), IconCache.getIcon("wp.svg"),
                " " + loc.getLocation().format(1), -1, true);
        return mi2;
    }

    private MenuItem2 createTourItem(TourEntry tour) {

        MapSheetInfo record = tour.toRecord();
        // The icon is picked by record.scaleExp from the second group of basicIconFiles; a null
        // result falls back to wp.svg.
        BitmapHolder icon = IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Disabled, AppConstants.basicIconFiles[1][record.scaleExp]);
        BitmapHolder iconImage = icon == null ? IconCache.getIcon("wp.svg") : icon;
        // Tour rows pass record.yIndex + 1 where location and track rows pass -1.
        return new MenuItem2(record.title, iconImage, "" + record.toString(), record.yIndex + 1, true);
    }

    private MenuItem2 createTrackItem(TrackReference track) {

        BitmapHolder icon = IconCache.getIcon("track.svg");
        BitmapHolder iconImage = icon == null ? IconCache.getIcon("wp.svg") : icon;
        TrackDetailFormatter formatter = new TrackDetailFormatter();
        // The row title comes from the subtitle and the secondary text from the track id, both run
        // through the formatter.
        String name = formatter.resolveKey(track.getSubtitle());
        String status = formatter.translate(track.getTrackId());
        return new MenuItem2(name, iconImage, " " + status, -1, true);
    }

    /**
     * Counts shown rows from -1 while walking the history; with history [A null subtitle, B
     * location, C track], row 1 skips A, counts B as 0 and C as 1, and returns 2.
     */
    private int historyIndex(int listIndex) {
        int shown = -1;
        int size = SearchHistory.instance.size();
        for (int i = 0; i < size; i++) {
            Describable entry = SearchHistory.instance.getEntry(i);
            if (entry.getSubtitle() == null || entry.getSubtitle().equals("null")) {
                continue;
            }
            // the rows that rebuildItems adds, one each
            if ((entry instanceof LocationEntry || entry instanceof TourEntry || entry instanceof TrackReference)
                    && ++shown == listIndex) {
                return i;
            }
        }
        // Also reached for a negative listIndex, since the first counted row is already 0.
        return -1;
    }

    @Override
    public void onEvent(MenuEntry c, NotificationTarget d) {
        try {
            if (c == AppController.defaultColors) {
                AppController.getDisplay().setCurrent(pending);
            } else if (c == deleteCommand) {
                // moveEntryToTop removes the selected row's entry from the history; then the list is rebuilt.
                SearchHistory.instance.getEntry(getSelectedIndex());
                // A row that maps to nothing yields -1, which is passed to moveEntryToTop
                // unchanged.
                int delIndex = historyIndex(getSelectedIndex());
                SearchHistory.instance.moveEntryToTop(delIndex);
                rebuildItems();

            } else if (c == openCommand || c == goToCommand) {
                // Switches back to the pending display first; if reload fails, insertEntry takes the
                // entry out of the history.
                AppController.getDisplay().setCurrent(pending);
                // Exceptions from this lookup reach the outer catch, which drops them silently.
                int idx = historyIndex(getSelectedIndex());
                Describable entry = SearchHistory.instance.getEntry(idx);
                try {
                    entry.reload();
                } catch (Exception ex) {
                    SearchHistory.instance.insertEntry(entry);
                }
            } else if (c == clearCommand) {
                // Nothing is cleared here; the confirmation's outcome goes to a ViewEventListener
                // that holds this panel.
                ViewEventListener vel = new ViewEventListener(this);
                Dialogs.showConfirm(AppStrings.QuestionTitle, AppStrings.ClearHistoryLabel, vel);
            }
        } catch (Exception ex) {
        }
    }
}
