/*
 * A dialog for tour searches: it builds a form of choice groups and a text field, keeps a search
 * location, runs the search and pages its results into a shared list panel. The constructor builds
 * the short form, then rebuilds it in expanded form if the stored advanced option is ticked. Every
 * build restores choice state from ListStateStore, and the state is saved again when a search
 * starts or the screen closes. The location comes from the host's last fix or, after the GPS
 * choice, from process, which posts run to the UI thread. Starting a search replaces
 * TrackSearch.instance, and moveSelection shows the slice of it that lies between its level and
 * count fields.
 */
package unnamed;

import android.text.InputType;

class SearchScreen extends OptionsDialog implements EventListener, Processor, Runnable, ChildListener2 {
    /**
     * The handle returned by the main menu's dispatch for the results entry. It is shared by all
     * instances, so the entry is dispatched again only when it is missing or the command no longer
     * accepts it.
     */
    private static Object cachedHandle = null;
    private static final MenuEntry searchEvent = new MenuEntry(AppStrings.SatelliteLabel, 4, 2);
    private static final MenuEntry backEvent = new MenuEntry(AppStrings.NewSearchLabel, 1, 3);
    /**
     * onEvent treats this entry as the close command. From the results panel with autoRefresh on,
     * it returns to this form; otherwise it hides the screen and drops the panel.
     */
    private static final MenuEntry screenEvent = AppController.defaultColors;
    private static final MenuEntry nextEvent = new MenuEntry(AppStrings.PageForwardLabel, 1, 1);
    private static final MenuEntry prevEvent = new MenuEntry(AppStrings.PageBackLabel, 1, 1);
    static final MenuEntry defaultEvent = new MenuEntry(AppStrings.TourInfoLabel, 5, 6);
    private static String modeKey = "LastSearchMode";
    private static String sortKey = "LastSearchSort";
    private static String durationKey = "LastSearchDuration";
    private static String difficultyKey = "LastSearchDifficulty";
    private static String difficultyAltKey = "LastSearchDifficulty";
    private FieldGroup durationChoice;
    private FieldGroup typeChoice;
    TourDownloader pendingTask;
    private FieldGroup difficultyChoice;
    private FieldGroup sortChoice;
    private FieldGroup exModeChoice;
    private LabeledEditField searchField;
    private FieldGroup distanceChoice;
    private FieldGroup searchModeChoice;
    private FieldGroup offlineChoice;
    /**
     * This array is assigned to each result row's colors field.
     */
    private MenuEntry[] events = {defaultEvent};
    /**
     * While this is true, picking a result row in the panel starts no map load.
     */
    boolean busy = false;
    private LoadingToast statusText = new LoadingToast("...");
    SearchScreen selfRef = this;
    /**
     * This is 1 when the panel's first row is the page-back entry and 0 otherwise. onEvent
     * subtracts it from the selected index to find the result.
     */
    private int moveOffset = 0;
    /**
     * tryStartGps clears this, so the close command then hides the screen even when it comes from
     * the results panel.
     */
    public boolean autoRefresh = true;
    /**
     * startSearch can switch this to 2 for a local search, and baseMode keeps the constructor
     * value so it can be restored. Mode 1 uses the primary search-term names.
     */
    int mode;
    private final int baseMode;
    /**
     * The last known point. While it is null, the form defaults to typed text input, and search
     * modes 0 and 1 cannot start.
     */
    private GeoPoint2 location;

    public SearchScreen(int mode) {
        super(AppStrings.TourSearchLabel);
        onAction((LoadingToast) null);
        this.mode = mode;
        this.baseMode = mode;
        // The location is taken from the host only when the host and its location both exist.
        if (!(TrackSearch2.host == null || TrackSearch2.host.getLocation() == null)) {
            this.location = TrackSearch2.host.getLocation().getPoint();
        }
        addButton(searchEvent);
        addButton(screenEvent);
        setItemListener((EventListener) this);
        setItemDecorator((ChildListener2) this);
        buildControls(false);
        // exModeChoice exists only after the first build, so its stored state can be restored only
        // here. If the advanced box was ticked, the form is built a second time in expanded form.
        ListStateStore.restoreState(this.exModeChoice, "TS.ExModeChoice");
        if (this.exModeChoice.isChoiceSet(0)) {
            buildControls(true);
        }
    }

    /**
     * Adds a search-results entry to the main menu, but only when a non-empty search exists.
     * release is called right after each dispatch.
     */
    final void updateSearchIcon() {
        CommandHost cmd = TrackSearch2.host.getMainMenuCommand();
        if (updateButtons() && (cachedHandle == null || !cmd.accepts(cachedHandle))) {
            cachedHandle = cmd.dispatch(AppStrings.SearchResultLabel, "search_res.svg", "", TrackSearch2.instance, new Integer(2));
            cmd.release();
        }
    }

    /**
     * Rebuilds the form from an empty item list. Choice groups are created once and reused, so
     * their selections survive a rebuild. The type group is recreated on every build with either
     * the full or the basic icon list.
     */
    private void buildControls(boolean expanded) {
        boolean z = true;
        clearItems();
        if (this.mode == 1) {
            if (this.searchModeChoice == null) {
                this.searchModeChoice = ItemFactory.create(AppStrings.SearchTermLabel, 4, AppConstants.primaryNames, null);
            }
        } else if (this.searchModeChoice == null) {
            this.searchModeChoice = ItemFactory.create(AppStrings.SearchTermLabel, 4, AppConstants.shortNames, null);
        }
        addItem(this.searchModeChoice);
        // With no location, the search-term mode falls back to typed text: choice 3 in mode 1 and
        // choice 2 otherwise. With a location, the field is recreated holding the point's text and
        // choice 0 is selected.
        if (this.location == null) {
            if (this.searchField == null) {
                this.searchField = ItemFactory.createTextField(null, "", 32, 1);
            }
            if (this.mode == 1) {
                this.searchModeChoice.setChoice(3, true);
            } else {
                this.searchModeChoice.setChoice(2, true);
            }
        } else {
            this.searchField = ItemFactory.createTextField(null, this.location.toString(), 32, 1);
            this.searchModeChoice.setChoice(0, true);
        }
        addItem(this.searchField);
        addItem(new TextItemView(10, 10));
        if (this.difficultyChoice == null) {
            this.difficultyChoice = ItemFactory.create(AppStrings.DifficultyLabel, 4, AppConstants.secondaryNames, null);
        }
        if (this.distanceChoice == null) {
            this.distanceChoice = ItemFactory.create(AppStrings.SearchRadiusLabel, 4, AppConstants.tertiaryNames, null);
        }
        // The radius is set to choice 3 on every build. setLabels runs afterwards and can override
        // it with a stored choice.
        this.distanceChoice.setChoice(3, true);
        if (this.durationChoice == null) {
            this.durationChoice = ItemFactory.create(AppStrings.DurationLabel, 4, AppConstants.quaternaryNames, null);
        }
        if (this.sortChoice == null) {
            this.sortChoice = ItemFactory.create(AppStrings.SortByLabel, 4, AppConstants.quinaryNames, null);
        }
        if (this.exModeChoice == null) {
            this.exModeChoice = ItemFactory.create(AppStrings.OptionsLabel, 2, new String[]{AppStrings.AdvancedSearchLabel}, null);
        }
        // The local-search box starts ticked only when the screen was opened in mode 2, and this
        // default is applied only when the group is first created.
        if (this.offlineChoice == null) {
            this.offlineChoice = ItemFactory.create(AppStrings.OfflineLabel, 2, new String[]{AppStrings.LocalSearchLabel}, null);
            FieldGroup fieldGroup = this.offlineChoice;
            if (this.mode != 2) {
                z = false;
            }
            fieldGroup.setChoice(0, z);
        }
        ItemFactory.addToDialog(this, this.offlineChoice);
        // The expanded form adds difficulty, radius, duration and sort before the type and options
        // groups. The short form shows only type and options after the offline box.
        if (expanded) {
            this.typeChoice = ItemFactory.create(AppStrings.SportTypeLabel, 2, AppConstants.allIconFiles[0], null);
            ItemFactory.addToDialog(this, this.difficultyChoice);
            ItemFactory.addToDialog(this, this.distanceChoice);
            ItemFactory.addToDialog(this, this.durationChoice);
            ItemFactory.addToDialog(this, this.sortChoice);
            ItemFactory.addToDialog(this, this.typeChoice);
            ItemFactory.addToDialog(this, this.exModeChoice);
        } else {
            this.typeChoice = ItemFactory.create(AppStrings.SportTypeLabel, 2, AppConstants.basicIconFiles[0], null);
            ItemFactory.addToDialog(this, this.typeChoice);
            ItemFactory.addToDialog(this, this.exModeChoice);
        }
        setLabels();
    }

    /**
     * Restores each group from its "TS." key. clearLabels saves under the same keys, so the two
     * methods must name the same groups. exModeChoice is stored under its own key elsewhere.
     */
    private void setLabels() {
        ListStateStore.restoreState(this.searchModeChoice, "TS.SearchModeChoice");
        ListStateStore.restoreState(this.difficultyChoice, "TS.DifficultyChoice");
        ListStateStore.restoreState(this.distanceChoice, "TS.DistanceChoice");
        ListStateStore.restoreState(this.durationChoice, "TS.DurationChoice");
        ListStateStore.restoreState(this.sortChoice, "TS.SortChoice");
        ListStateStore.restoreState(this.offlineChoice, "TS.OfflineChoice");
        ListStateStore.restoreState(this.typeChoice, "TS.TypeChoice");
    }

    private void clearLabels() {
        ListStateStore.saveState(this.searchModeChoice, "TS.SearchModeChoice");
        ListStateStore.saveState(this.difficultyChoice, "TS.DifficultyChoice");
        ListStateStore.saveState(this.distanceChoice, "TS.DistanceChoice");
        ListStateStore.saveState(this.durationChoice, "TS.DurationChoice");
        ListStateStore.saveState(this.sortChoice, "TS.SortChoice");
        ListStateStore.saveState(this.offlineChoice, "TS.OfflineChoice");
        ListStateStore.saveState(this.typeChoice, "TS.TypeChoice");
    }

    /**
     * Changes nothing; it only reports whether TrackSearch.instance exists and is not empty.
     */
    public static boolean updateButtons() {
        if (TrackSearch.instance == null || TrackSearch.instance.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * When results exist, it clears autoRefresh and shows the page that starts at the current
     * level (direction 2). Otherwise it does nothing and returns false.
     */
    public boolean tryStartGps() {
        if (!updateButtons()) {
            return false;
        }
        this.autoRefresh = false;
        moveSelection(2);
        return true;
    }

    @Override
    public void onAttached(TabPanel item) {
        // Any change of search mode first stops location updates and clears the status toast, so
        // an earlier GPS wait does not keep feeding the form.
        if (item == this.searchModeChoice) {
            FieldGroup choice = (FieldGroup) item;
            EventHandler2 handler = TrackSearch2.host.getLocationSource();
            if (handler != null) {
                handler.dismiss(this);
            }
            onAction((LoadingToast) null);
            // Choice 0 fills in the known location; choice 1 starts GPS and waits for a fix in
            // process; choices 2 and 3 clear the field for typed input.
            switch (choice.getChoice()) {
                case 0:
                    run();
                    return;
                case 1:
                    if (handler != null) {
                        try {
                            TrackSearch2.host.startGps();
                            handler.handle(this);
                            onAction(new LoadingToast(AppStrings.SearchingSatellitesMessage));
                            return;
                        } catch (Exception e) {
                            if (handler != null) {
                                handler.dismiss(this);
                                onAction((LoadingToast) null);
                            }
                            Log2.writeError("GPS Connect", e);
                            return;
                        }
                    } else {
                        return;
                    }
                case 2:
                    this.searchField.setInputType(InputType.TYPE_CLASS_TEXT);
                    this.searchField.setText("");
                    return;
                case 3:
                    this.searchField.setInputType(InputType.TYPE_CLASS_TEXT);
                    this.searchField.setText("");
                    return;
                default:
                    return;
            }
        } else if (item == this.exModeChoice) {
            // Rebuilds the layout to match the advanced box and stores its state.
            buildControls(this.exModeChoice.isChoiceSet(0));
            ListStateStore.saveState(this.exModeChoice, "TS.ExModeChoice");
            AppController.getDisplay().setCurrent(this);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Runs on the UI thread, posted from process, to copy the new location into the field.
     */
    @Override
    public void run() {
        // With no location, the same fallback as buildControls is applied.
        if (this.location == null) {
            if (this.mode == 1) {
                this.searchModeChoice.setChoice(3, true);
            } else {
                this.searchModeChoice.setChoice(2, true);
            }
            this.searchField.setInputType(InputType.TYPE_CLASS_TEXT);
            this.searchField.setText("");
        } else {
            this.searchField.setText(this.location.toString());
            this.searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Clears the "searching satellites" toast shown by onAttached.
        onAction((LoadingToast) null);
    }

    @Override
    public void process(LocationProvider p, Marker3 l) {
        if (p != null && l != null) {
            switch (p.getState()) {
                case 1:
                    this.location = l.getPoint();
                    if (this.location != null) {
                        AppController.postToUi((Runnable) this);
                        p.dismiss(this);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void hide() {
        EventHandler2 handler = TrackSearch2.host.getLocationSource();
        if (handler != null) {
            handler.dismiss(this);
        }
        onAction((LoadingToast) null);
        AppController.getDisplay().setCurrent(AppController.getInstance().canvas);
    }

    /**
     * Prepares the results panel for a new page. The title uses the with-network or
     * without-network label according to isLoaded. A new panel is made when none exists or
     * refreshAndNotify returns true; otherwise the old one is cleared. The paging and close
     * commands are attached, and pendingTask is reset.
     */
    final void showProgress() {
        String title;
        if (TrackSearch.instance.isLoaded()) {
            title = AppStrings.SearchResultLabel + " " + AppStrings.WithNetworkLabel;
        } else {
            title = AppStrings.SearchResultLabel + " " + AppStrings.WithoutNetworkLabel;
        }
        if (TrackSearch2.instance.panel == null || TrackSearch2.instance.panel.refreshAndNotify()) {
            TrackSearch2.instance.panel = new IndexedList(title, 241);
        } else {
            TrackSearch2.instance.panel.clear();
        }
        TrackSearch2.instance.panel.setCommandListener(this);
        TrackSearch2.instance.panel.setSelectedIndex(1, true);
        TrackSearch2.instance.panel.addCommand(prevEvent);
        TrackSearch2.instance.panel.addCommand(nextEvent);
        TrackSearch2.instance.panel.addCommand(screenEvent);
        TrackSearch2.instance.panel.addCommand(backEvent);
        this.pendingTask = null;
    }

    /**
     * Direction 1 pages back, 3 pages forward, and 2 shows the page that starts at level. Example
     * with version 10 and 25 hits: level 10 and count 20 show hits 10 to 19. Direction 3 sets
     * level 20 and count 30, which is capped to 25. From there, direction 1 sets count 20 and
     * level 10.
     */
    final void moveSelection(int direction) {
        showProgress();
        int maxHits = TrackSearch.instance.getResultCount();
        switch (direction) {
            case 1:
                // When going back, the old start becomes the new end and the start moves back one
                // page, clamped at 0.
                TrackSearch.instance.count = TrackSearch.instance.level;
                TrackSearch.instance.level -= TrackSearch2.version;
                if (TrackSearch.instance.level < 0) {
                    TrackSearch.instance.level = 0;
                }
                // A back row is added first only when earlier hits exist, and moveOffset records
                // whether that row is present.
                if (TrackSearch.instance.level > 0) {
                    TrackSearch2.instance.panel.addCommand(prevEvent);
                    BitmapHolder icon = IconCache.getIcon("move.svg");
                    TrackSearch2.instance.panel.resolveIndex(new MenuItem2(prevEvent.getText(), icon));
                    this.moveOffset = 1;
                    break;
                } else {
                    this.moveOffset = 0;
                    break;
                }
            case 3:
                TrackSearch.instance.level = TrackSearch.instance.count;
                // falls through to build the next page
            case 2:
                TrackSearch.instance.count = TrackSearch.instance.level + TrackSearch2.version;
                if (TrackSearch.instance.count > maxHits) {
                    TrackSearch.instance.count = maxHits;
                }
                if (TrackSearch.instance.level > 0) {
                    TrackSearch2.instance.panel.addCommand(prevEvent);
                    BitmapHolder icon2 = IconCache.getIcon("move.svg");
                    TrackSearch2.instance.panel.resolveIndex(new MenuItem2(prevEvent.getText(), icon2));
                    this.moveOffset = 1;
                } else {
                    this.moveOffset = 0;
                }
                break;
            default:
                break;
        }
        // When feature 1 is unlocked, every result is drawn enabled; otherwise only results whose
        // flag is set are drawn enabled.
        boolean hasNet = FeatureCheck.isUnlocked(1);
        for (int c = TrackSearch.instance.level; c < TrackSearch.instance.count; c++) {
            MapSheetInfo mi = TrackSearch.instance.getResult(c);
            if (mi != null) {
                BitmapHolder icon3;
                if (mi.hasFlag() || hasNet) {
                    // The icon is picked by indexing the second icon list with scaleExp, and it
                    // falls back to wp.svg when no icon is found.
                    icon3 = IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, AppConstants.allIconFiles[1][mi.scaleExp]);
                } else {
                    icon3 = IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Disabled, AppConstants.allIconFiles[1][mi.scaleExp]);
                }
                if (icon3 == null) {
                    icon3 = IconCache.getIcon("wp.svg");
                }
                String dist;
                if (this.location == null || mi.bounds == null) {
                    dist = "";
                } else {
                    // The distance is the distanceTo value divided by 1000 and truncated; for
                    // example, 12750 gives "12km".
                    dist = "\n" + AppStrings.DistanceWordLabel + " " + ((int) (this.location.distanceTo(mi.bounds) / 1000.0d)) + "km";
                }
                // Row and column indexes are shown one-based.
                MenuItem2 item = new MenuItem2(mi.title, icon3, mi.toString() + dist, mi.yIndex + 1, mi.xIndex + 1);
                item.colors = this.events;
                TrackSearch2.instance.panel.resolveIndex(item);
            }
        }
        // A forward row is added only when hits remain beyond count.
        if (TrackSearch.instance.count < maxHits) {
            TrackSearch2.instance.panel.addCommand(nextEvent);
            TrackSearch2.instance.panel.resolveIndex(new MenuItem2(nextEvent.getText(), IconCache.getIcon("move.svg")));
        }
        if (TrackSearch2.instance.panel.size() > 1) {
            TrackSearch2.instance.panel.setSelectedIndex(0, true);
        }
        AppController.getDisplay().setCurrent(TrackSearch2.instance.panel);
    }

    /**
     * Does nothing while getTitleData is non-null. clearLabels saves the form before either search
     * path starts.
     */
    private void startSearch() {
        boolean usesGps = true;
        if (getTitleData() == null) {
            this.statusText.setMessage(AppStrings.SearchStartedMessage);
            this.selfRef.onAction(this.statusText);
            // A ticked local search switches the mode to 2 before the search is built; otherwise
            // the screen's original mode is used.
            if (this.offlineChoice.isChoiceSet(0)) {
                this.mode = 2;
            } else {
                this.mode = this.baseMode;
            }
            prepareSearch();
            // Only mode 1 with search mode 3 goes through launchSearchJob; every other case calls
            // runSearchTask directly.
            if (this.mode != 1 || TrackSearch.instance.searchMode != 3) {
                usesGps = false;
            }
            clearLabels();
            if (usesGps) {
                launchSearchJob();
            } else {
                runSearchTask();
            }
        }
    }

    private void launchSearchJob() {
        // A modal selection dialog is given one NetRecordStore destination and the search location
        // text.
        SelectionDialog selector = new ClosePoiListener(this, SelectionDialog.FLAG_CLOSE | SelectionDialog.FLAG_MODAL, AppStrings.SeveralPlacesFoundMessage);
        ObjectArrayList destinations = new ObjectArrayList();
        destinations.append(new NetRecordStore());
        selector.setItems(destinations);
        selector.setLocation(TrackSearch.instance.location);
    }

    final void runSearchTask() {
        if (this.selfRef.getTitleData() == null) {
            this.statusText.setMessage(AppStrings.SearchStartedMessage);
            this.selfRef.onAction(this.statusText);
        }
        // ConnectTask runs through the dispatcher; the status toast is shown first if none is
        // showing yet.
        Dispatcher.submit(new ConnectTask(this));
    }

    /**
     * Builds a new search from the form. The duration, difficulty and radius choices are used as
     * indexes into the AppConstants step tables, so each group's choice count must match its
     * table. Modes 0 and 1 use the stored point through getOffset(3); onEvent starts those modes
     * only when location is set. Other modes use the typed text.
     */
    private void prepareSearch() {
        TrackSearch search = new TrackSearch();
        search.searchMode = this.searchModeChoice.getChoice();
        search.sortOrder = this.sortChoice.getChoice();
        search.duration = AppConstants.sizeSteps[this.durationChoice.getChoice()];
        search.experience = AppConstants.difficultySteps[this.difficultyChoice.getChoice()];
        search.area = AppConstants.distanceSteps[this.distanceChoice.getChoice()];
        if (search.searchMode == 0 || search.searchMode == 1) {
            search.location = this.location.getOffset(3);
        } else {
            search.location = this.searchField.getText();
        }
        search.licensed = LicenseManager.getInstance().isLicensed();
        boolean[] selected = new boolean[this.typeChoice.size()];
        this.typeChoice.readFlags(selected);
        // Each ticked type ORs in its bit; for example, ticking types 0 and 2 gives bitFlags[0] |
        // bitFlags[2].
        for (int c = 0; c < selected.length; c++) {
            if (selected[c]) {
                search.type |= AppConstants.bitFlags[c];
            }
        }
        // The new search replaces the shared instance that the paging and selection code read.
        TrackSearch.instance = search;
        ListStateStore.saveState(this.typeChoice, "TS.TypeChoice");
    }

    @Override
    public void onEvent(MenuEntry event, NotificationTarget target) {
        // Commands are matched first, and only then are plain selections in the results panel
        // handled. Any exception is printed and swallowed, so the screen stays open.
        try {
            if (event == screenEvent) {
                if (target != TrackSearch2.instance.panel || !this.autoRefresh) {
                    hide();
                    TrackSearch2.instance.panel = null;
                } else {
                    AppController.getDisplay().setCurrent(this.selfRef);
                }
                EventHandler2 handler = TrackSearch2.host.getLocationSource();
                if (handler != null) {
                    handler.dismiss(this);
                }
                // After closing, location updates stop and the form state is saved.
                onAction((LoadingToast) null);
                clearLabels();
            } else if (event == searchEvent) {
                int mc = this.searchModeChoice.getChoice();
                // Search-term modes 0 and 1 need a location; without one, the search command does
                // nothing.
                if (mc != 0 && mc != 1) {
                    startSearch();
                } else if (this.location != null) {
                    EventHandler2 handler2 = TrackSearch2.host.getLocationSource();
                    if (handler2 != null) {
                        handler2.dismiss(this);
                    }
                    onAction((LoadingToast) null);
                    startSearch();
                }
            } else if (event == backEvent) {
                TrackSearch2.sendStatus();
            } else if (event == nextEvent) {
                // The paging commands act only when there is a next or previous page.
                if (TrackSearch.instance.count < TrackSearch.instance.getResultCount()) {
                    moveSelection(3);
                }
            } else if (event == prevEvent) {
                if (TrackSearch.instance.level > 0) {
                    moveSelection(1);
                }
            } else if (target == TrackSearch2.instance.panel) {
                int index = TrackSearch2.instance.panel.getSelectedIndex();
                // The paging rows are recognised by their text, so a result titled like a paging
                // entry would page instead of loading.
                if (TrackSearch2.instance.panel.getItemText(index).equals(nextEvent.getText())) {
                    moveSelection(3);
                } else if (TrackSearch2.instance.panel.getItemText(index).equals(prevEvent.getText())) {
                    moveSelection(1);
                } else if (!this.busy) {
                    // Maps the panel row to a result index. For example, with a back row (offset
                    // 1) and level 10, selected row 3 gives result 12.
                    int level = (TrackSearch2.instance.panel.getSelectedIndex() - this.moveOffset) + TrackSearch.instance.level;
                    MapSheetInfo mi = TrackSearch.instance.getResult(level);
                    if (mi != null) {
                        MapLoadTask task = new MapLoadTask(this, mi, event);
                        // Free sheets (the flag), or any while the tour service is unlocked, go to the
                        // dispatcher; the rest go through TrackSearch2.showDialog. Each path bumps its
                        // own DeviceInfo counter.
                        if (mi.hasFlag() || FeatureCheck.isUnlocked(1)) {
                            Dispatcher.submit(task);
                            DeviceInfo.getInstance().versionMajor++;
                        } else {
                            TrackSearch2.showDialog(task);
                            DeviceInfo.getInstance().signalStrength++;
                        }
                    }
                }
            }
        } catch (Exception re) {
            re.printStackTrace();
        }
    }
}
