/*
 * Shows a list of candidate map descriptors for a position or a list of points and passes the
 * chosen one to the abstract onTrackLoaded. selectAt or selectFrom first fill candidates and
 * remember the current selection and reference point. refreshAndNotify then either skips the list
 * and loads a single descriptor directly, or adds one row per candidate and shows this screen. The
 * screen is its own command listener, so onEvent turns the chosen command into a descriptor, or
 * into -1 and null when nothing applies.
 */
package unnamed;

public abstract class BaseTrackSelector extends ActionListView
        implements EventListener {
    private static final MenuEntry defaultFilter =
            AppController.defaultColors;
    GeoPoint2 parent;
    private static final MenuEntry selectionCommand =
            new MenuEntry(AppStrings.SelectionTitle, 4, 2);
    MapDescriptor[] candidates;

    MapDescriptor selected;

    public BaseTrackSelector() {
        super(AppStrings.SelectMapLabel, 3);
        // Both commands are added and this object is registered as the listener, so every command
        // reaches onEvent.
        addCommand(defaultFilter);
        addCommand(selectionCommand);
        setCommandListener(this);
    }

    public void selectAt(GeoPoint2 parent, MapDescriptor selected) {
        this.selected = selected;
        this.parent = parent;
        // Candidates are the descriptors of type name typeName(3) that match the single point
        // parent.
        this.candidates = MapFile.filterByCoord(MapFile.typeName(3),
                parent);
    }

    public void selectFrom(ObjectArrayList list, MapDescriptor selected) {
        this.selected = selected;
        // The first point of the list becomes the reference point used later by indexCovering; an
        // empty list leaves it null.
        this.parent = list.size() > 0 ? (GeoPoint2) list.get(0) : null;
        this.candidates = MapFile.filterByCoverage(MapFile.typeName(3),
                list);
    }

    private void loadTrack(int candidate, MapDescriptor file) {
        onTrackLoaded(candidate, file);
    }

    public void runSelection(ObjectArrayList list, MapDescriptor selected) {
        // Work is deferred: a MapListTask carrying this selector, the points and the current
        // selection is posted to the Dispatcher.
        Dispatcher.post(new MapListTask(this, list, selected));
    }

    public void refreshAndNotify() {
        if (candidates != null) {
            for (int i = 0; i < candidates.length; i++) {
                // If the current selection is among the candidates and its indexCovering for
                // parent is below 2, the array is cut down to that one descriptor. The length
                // check below then loads it at once without showing the list. This cast throws
                // ClassCastException if selected is not a MapFile.
                MapFile currentFile = (MapFile) selected;
                if (currentFile != null) {
                    if (candidates[i].equals(currentFile)) {
                        if (currentFile.indexCovering(parent) < 2) {
                            candidates = new MapDescriptor[]{selected};
                            break;
                        }
                    }
                }
            }
            if (candidates.length > 1) {
                int candidate = -1;
                for (int i = 0; i < candidates.length; i++) {
                    MapDescriptor descriptor = candidates[i];
                    boolean selected = descriptor.equals(this.selected);
                    // Row label prefix: "net." when bit 8 of type is set, otherwise "3d." when
                    // hasFlag16 is true, otherwise the bare nickname; for example, type 9 with
                    // nickname "alps" gives "net.alps". The icon marks the row that equals the
                    // current selection.
                    addItem(((descriptor.type & 8) != 0)
                                    ? "net." + descriptor.nickName :
                                    descriptor.hasFlag16() ?
                                            "3d." + descriptor.nickName
                                            : descriptor.nickName,
                            IconCache.getMapIcon(false, true, selected));
                    if (selected)
                        candidate = i;
                }
                // The row equal to the current selection is preselected; with no match, none is.
                if (candidate >= 0) {
                    setSelectedIndex(candidate, true);
                }
                AppController.getDisplay().setCurrent(this);
            } else {
                // Exactly one candidate is loaded directly as index 0. An empty array shows only
                // the "no maps" row.
                if (candidates.length == 1) {
                    loadTrack(0, candidates[0]);
                } else {
                    addItem(AppStrings.NoMapsAvailableMessage, null);
                    AppController.getDisplay().setCurrent(this);
                }
            }
        } else {
            addItem(AppStrings.NoMapsAvailableMessage, null);
            AppController.getDisplay().setCurrent(this);
        }
    }

    public abstract void onTrackLoaded(int candidate, MapDescriptor file);

    @Override
    public void onEvent(MenuEntry c, NotificationTarget d) {
        MapDescriptor file = null;
        // The index passed on is whatever count() returns. When non-negative, it indexes
        // candidates.
        int candidate = count();
        boolean success = false;
        if (candidates != null)
            if (candidates.length != 0)
                if (c.getItemId() == 4
                        || c.getItemId() == 1) {
                    if (candidate >= 0)
                        file = candidates[candidate];
                    loadTrack(candidate, file);
                    success = true;
                }
        if (!success)
            loadTrack(-1, null);
    }
}
