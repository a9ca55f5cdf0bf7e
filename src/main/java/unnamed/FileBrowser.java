/*
 * Lists a directory in a FileView and turns the view's menu commands into navigation, sorting,
 * deleting, renaming, picking and placing, and root management, leaving onButton, onLoaded and
 * onPathChanged to subclasses. showDialog calls show, which builds the command sets from the flag
 * bits and dispatches a ReloadTask. loadDirSync2 fills the view with RecordEntry2 rows whose id is
 * 1 for the parent row, 2 for directories and drives, and 3 for selectable files. onEvent routes
 * each command, mostly by changing path, sortOrder or pickedItem and then reloading. Sort order
 * and extra roots persist in PropertyStore.
 */
package unnamed;

import java.util.Enumeration;

public abstract class FileBrowser implements EventListener {

	FileBrowser self = this;
	
    /**
     * Returns the other array when one is null (null if both are); otherwise returns a new array
     * with first's entries followed by second's, e.g. lengths 2 and 3 give a length-5 result with
     * second starting at index 2.
     */
    private static MenuEntry[] concatCommands(MenuEntry[] first, MenuEntry[] second) {
        MenuEntry[] result = null;
        if(second != null) {
            if(first == null) {
                result = second;
            } else {
                result = new MenuEntry[first.length + second.length];

                int i;
                for(i = 0; i < first.length; ++i) {
                    result[i] = first[i];
                }

                for(i = 0; i < second.length; ++i) {
                    result[first.length + i] = second[i];
                }
            }
        } else {
            result = first;
        }

        return result;
    }

    /**
     * Requires a non-null array. With no nulls the same array comes back; otherwise the non-null
     * entries are copied in order into a shorter array, e.g. {a, null, b} becomes {a, b}.
     */
    private static MenuEntry[] removeNulls(MenuEntry[] commands) {
        int count = 0;

        int i;
        for(i = 0; i < commands.length; ++i) {
            if(commands[i] == null) {
                ++count;
            }
        }

        if(count != 0) {
            MenuEntry[] result = new MenuEntry[commands.length - count];
            // Reused as the write position in the compacted array.
            count = 0;

            for(i = 0; i < commands.length; ++i) {
                if(commands[i] != null) {
                    result[count] = commands[i];
                    ++count;
                }
            }

            commands = result;
        }

        return commands;
    }
    
    private static final MenuEntry sortCommand;
    private static final MenuEntry refreshCommand;
    private static final MenuEntry deleteCommand = new LabelPanel(AppStrings.DeleteLabel);
    private static final MenuEntry newRootCommand;

    static {
        sortCommand = AppController.defaultColors;
        refreshCommand = new MenuEntry(AppStrings.SelectionTitle, 4, 2);
        newRootCommand = new MenuEntry(AppStrings.NewFolderLabel, 1, 11);
    }

    private static final MenuEntry selectCommand;
    private static final MenuEntry trackCommand;
    private static final MenuEntry previewCommand;
    private static final MenuEntry addTrackCommand;
    private static final MenuEntry addRootCommand;
    private static final MenuEntry clearRootsCommand;
    private static final MenuEntry detailsCommand;

    static {
        selectCommand = new MenuEntry(AppStrings.RenameLabel, 8, 12);
        trackCommand = new MenuEntry(AppStrings.CopyLabel, 8, 13);
        previewCommand = new MenuEntry(AppStrings.CutLabel, 8, 14);
        addTrackCommand = new MenuEntry(AppStrings.PasteLabel, 1, 15);
        addRootCommand = new MenuEntry("Root hinzuf\u00fcgen", 1, 16);
        clearRootsCommand = new MenuEntry("Alle Roots entfernen", 1, 17);
        detailsCommand = new MenuEntry(AppStrings.SendLabel, 8, 18);
    }

    /**
     * The title
     */
    private String title = null;

    FileView fileView = null;

    /**
     * The current directory path.
     */
    String path = null;
    
    
    /**
     * The currently active root.
     */
    private String rootPath = null;

    @SuppressWarnings("unused")
	private boolean enabled = true;

    /**
     * The currently active task loading the list or null
     */
    private BaseTask loadTask = null;

    /**
     * True to cancel a loading task.
     */
    private boolean loadCancelled = false;

    /**
     * Bit flags enabling the features of the dialog.
     */
    private int flags = 0;

    /**
     * The names of the currently supported File extensions or null
     */
    private String[] filters = null;

    /** The currently selected absolute file name or null. */
    @SuppressWarnings("unused")
	private String selectedFile = null;
    
    /** Extra entries listed in the root directory or null. */
    private String[] extensions;
    
    /**
     * Extra commands for files or null
     */
    private MenuEntry[] extraCommands;

    /**
     * Commands for files
     */
    private MenuEntry[] fileCommands;

    /** To parent dir. */
    private MenuEntry[] upCommands;

    /** Commands for directories */
    private MenuEntry[] dirCommands;

    StringResolver nameResolver;

	public FileBrowser(String title, String path, int flags, String[] filters) {
        this(title, path, flags, filters, (StringResolver)null, (MenuEntry[])null);
    }
	
	public FileBrowser(String title, String path, int flags, String[] filters, StringResolver nameResolver, MenuEntry[] extraCommands) {
        this.title = title;
        
        if(!path.endsWith("/")) {
            path = path + "/";
        }

        this.rootPath = this.path = path;
        this.flags = flags;
        this.filters = filters;
        this.nameResolver = nameResolver;
        this.extraCommands = extraCommands;

        final SortOrder defaultOrder = SortOrders.BY_DATE.withReversed(false);

        // getStringOrDefault supplies the serialized non-reversed by-date order when nothing is
        // stored; any failure in reading or parsing is logged and that default is used.
        try {
            this.sortOrder = SortOrders.forName(PropertyStore.getInstance().getStringOrDefault("FileDialog.OrderBy", defaultOrder.serialize()));
        } catch(Exception e) {
            Log2.writeError("FileDialog.mOrderMode", e);
            this.sortOrder = defaultOrder;
        }

    }
	
	public void setExtensions(String[] fileExtensions) {
		extensions = fileExtensions;
	}

    private SortOrder sortOrder;
    private MenuEntry ascendingCommand;
    private MenuEntry nextOrderCommand;

    /**
     * Replaces the ascending/descending menu entry. With toggle true it first flips the reversed
     * flag of sortOrder, saves it, clears the view and starts a new async load. The new entry is
     * labelled AscendingLabel when the resulting order is not reversed and DescendingLabel
     * otherwise.
     */
    private void updateAscendingCommand(boolean toggle) {
        try {
            if(this.ascendingCommand != null) {
                this.fileView.removeCommand(this.ascendingCommand);
            }

            if(toggle) {
                boolean ascending = this.sortOrder.isReversed() ? false : true;
                this.sortOrder = this.sortOrder.withReversed(ascending);
                PropertyStore.getInstance().setString("FileDialog.OrderBy", this.sortOrder.serialize());
                this.fileView.clear();
                this.loadDirAsync();
            }

            this.ascendingCommand = new MenuEntry((!this.sortOrder.isReversed()) ? AppStrings.AscendingLabel : AppStrings.DescendingLabel, 1, 16);
            this.fileView.addCommand(this.ascendingCommand);
        } catch(Exception e) {
            Log2.writeError("#updateAscendingCommand", e);
        }

    }

    /**
     * Removes the previous next-order entry and adds one labelled with the order that follows
     * sortOrder in SortOrders. With apply true it switches to that order, keeps the current
     * reversed flag, saves and reloads, then calls itself with false so the entry is relabelled
     * for the order after the new one.
     */
    private void updateNextOrderCommand(boolean apply) {
        try {
            if(this.nextOrderCommand != null) {
                this.fileView.removeCommand(this.nextOrderCommand);
            }

            SortOrder nextOrder = SortOrders.next(this.sortOrder);
            this.nextOrderCommand = new MenuEntry(nextOrder.getLabel(), 1, 16);
            this.fileView.addCommand(this.nextOrderCommand);
            if(apply) {
                this.sortOrder = nextOrder.withReversed(this.sortOrder.isReversed());
                PropertyStore.getInstance().setString("FileDialog.OrderBy", this.sortOrder.serialize());
                this.fileView.clear();
                this.loadDirAsync();
                this.updateNextOrderCommand(false);
            }
        } catch(Exception e) {
            Log2.writeError("#updateNextOrderModeCommand", e);
        }

    }

    /**
     * Checks whether the given directory entry matches the current filter.
     *
     * @param name A simple file name.
     * @return True if the entry matches any of the filters, this value returns always true if no filter is set.
     */
    private boolean matchesFilter(String name) {
        // A null filter array accepts every name, but an empty array accepts none. Only the name
        // is lowercased, so filters must be lowercase to match: "TRACK.GPX" matches ".gpx" but not
        // ".GPX".
        if(this.filters != null) {
            boolean matches = false;

            for(int i = 0; i < this.filters.length; ++i) {
                if(name.toLowerCase().endsWith(this.filters[i])) {
                    matches = true;
                    break;
                }
            }

            return matches;
        } else {
            return true;
        }
    }

    /**
     * Replaces the listing with a single message row and brings the view to the front without
     * starting a load.
     */
    public void showWaitMessage(String message) {
        this.fileView.clear();
        this.fileView.addItem(message, IconCache.getIcon("hourglass.svg"));
        this.reload(false);
    }

    /**
     * Shows the dialog and reloads its contents if requested.
     *
     * @see #showDialog()
     */
    void reload(boolean reloadContents) {
        this.show(reloadContents, -1);
    }

    /**
     * Shows the dialog and reloads its contents if requested.
     *
     * @see #showDialog()
     */
    void show(boolean reloadContents, int selectedIndex) {
        // With reloadContents false, this only makes an existing view current. Otherwise it keeps
        // the current selection when selectedIndex is -1, creates the view on first use or clears
        // it, rebuilds every command from the flag bits, and hands the listing to a ReloadTask.
        if(reloadContents) {
            if(this.title == null) {
                this.title = AppStrings.ExplorerLabel;
            }

            if(this.fileView != null && selectedIndex == -1) {
                selectedIndex = this.fileView.getSelectedIndex();
            }

            if(this.fileView == null) {
                this.fileView = new FileView(this.title, 227);
            } else {
                this.fileView.clear();
            }

            this.updateNextOrderCommand(false);
            this.updateAscendingCommand(false);
            this.fileView.addCommand(sortCommand);
            // Flag bits: 2 adds deleteCommand, 16 adds selectCommand, and 4 adds trackCommand and
            // previewCommand. addTrackCommand appears only with bit 4 and a pickedItem set, which
            // is why picking an item triggers a reload.
            this.dirCommands = removeNulls(new MenuEntry[] {(this.flags & 2) != 0?deleteCommand:null, (this.flags & 16) != 0?selectCommand:null, (this.flags & 4) != 0?trackCommand:null, (this.flags & 4) != 0?previewCommand:null, ((this.flags & 4) != 0 && this.pickedItem != null)?addTrackCommand:null});
            // File rows get the extra commands first, then detailsCommand when a measurement
            // service exists, then the same flag-driven entries as directories.
            this.fileCommands = removeNulls(concatCommands(this.extraCommands, new MenuEntry[] {(AppComponents.getInstance().getMeasurementService() != null)?detailsCommand:null, (this.flags & 2) != 0?deleteCommand:null, (this.flags & 16) != 0?selectCommand:null, (this.flags & 4) != 0?trackCommand:null, (this.flags & 4) != 0?previewCommand:null, ((this.flags & 4) != 0 && this.pickedItem != null)?addTrackCommand:null}));
            if((this.flags & 16) != 0) {
                this.fileView.addCommand(newRootCommand);
            }

            this.fileView.setDefaultCommand(refreshCommand);
            this.fileView.setCommandListener(this);

            // The listing itself is built by the dispatched ReloadTask, not in this call.
            Dispatcher.dispatch(new ReloadTask(this, selectedIndex));
        } else {
            if(this.fileView != null) {
                AppController.getDisplay().setCurrent(this.fileView);
            }

        }
    }

    public void showDialog() {
        this.reload(true);
    }

    RecordEntry2 pickedItem = null;
    boolean previewMode = false;

    /**
     * Handles the commands of the file view.
     *
     * @param command The command
     * @param target
     */
    @Override
    public void onEvent(MenuEntry command, NotificationTarget target) {
    	// Read up front because item commands act on the row that was selected when the command
    	// fired.
    	final int i = fileView.getSelectedIndex();
        
        if (command == sortCommand) {
            // sortCommand only notifies the subclass through onLoaded.
            this.onLoaded();
        } else if(command == this.nextOrderCommand) {
            this.updateNextOrderCommand(true);
        } else if(command == this.ascendingCommand) {
            this.updateAscendingCommand(true);
        } else if(command == clearRootsCommand) {
            // The reload right after clearing makes the drive list drop the saved roots at once.
            this.clearAdditionalRoots();
            this.fileView.clear();
            this.loadDirAsync();
        } else if(command == addRootCommand) {
            (new FileUrlLoader(this, "Root hinzuf\u00fcgen", "Pfad", "", 255, 0)).show();
        } else if(command == newRootCommand) {
            this.newRoot();
        } else {
        	// Every remaining command acts on the selected row and is ignored unless that row
        	// holds a RecordEntry2, e.g. the message row from showWaitMessage does not.
        	Object item = fileView.getItemAt(i);
        	if (item instanceof RecordEntry2) {
	        	RecordEntry2 entry = (RecordEntry2)item;
	            if(command == refreshCommand) {
	                this.onItemSelected(entry);
	            } else if(command == deleteCommand) {
	            	this.confirmSelect(entry);
	            } else if(command == trackCommand || command == previewCommand) {
	                boolean preview = command == previewCommand;
	                // Directory rows (id 2) cannot be picked, so only file rows (id 3) become
	                // pickedItem; previewMode records which of the two commands chose it, and the
	                // reload adds addTrackCommand to the rows.
	                if(entry.id == 2) {
	                	Log2.showHint(AppStrings.ErrorDirectoryOperationUnsupportedMessage);
	                } else if(entry.id == 3) {
	                    this.pickedItem = entry;
	                    this.previewMode = preview;
	                    this.reload(true);
	                }
	            } else if(command == addTrackCommand) {
	                this.pickTrack(entry);
	            } else if (command == selectCommand) {
	            	this.showProperties(entry);
	            } else if (command == detailsCommand) {
	                this.showTrackInfo(entry);
	            } else if (extraCommands != null) {
	                for(int j = 0; j < this.extraCommands.length; ++j) {
	                    // An extra command reaches onButton only for file rows, with the row's
	                    // name, which loadDirSync2 fills with the file's path.
	                    if(command == this.extraCommands[j] && entry.id == 3) {
	                        this.onButton(command, entry.name);
	                    }
	                }
	            }
        	}
        }

    }
	
    /**
     * Receives an extra command together with the selected file row's path.
     */
    public abstract void onButton(MenuEntry command, String selection);

    public abstract void onLoaded();
    
    /**
     * Called with a file row's path when that row is chosen with refreshCommand.
     */
    public abstract void onPathChanged(String path);
    
    
    /**
     * The display name goes through nameResolver when one is set, and the row's path is passed in
     * the last argument to sendMail; without a measurement service nothing is sent.
     */
    private void showTrackInfo(RecordEntry2 item) {
        String name = this.nameResolver != null?this.nameResolver.resolveKey(item.value):item.value;
        String path = item.name;
        MailSender mailSender = AppComponents.getInstance().getMeasurementService();
        if(mailSender != null) {
            mailSender.sendMail((String)null, (String)null, new String[]{""}, "ape@map Track", "Track: " + name, new String[]{path});
        }

    }
    
    private void confirmSelect(RecordEntry2 item) {
        String name = this.nameResolver != null?this.nameResolver.resolveKey(item.value):item.value;
        // Only directory and file rows can be deleted, and the parent row is ignored;
        // ConditionalActionHandler receives the row and acts on the answer to the confirmation.
        if(item.id == 2 || item.id == 3) {
        	Dialogs.showConfirm(AppStrings.QuestionTitle, StringUtil.format(AppStrings.DeleteConfirmMessage, new String[]{name}), new ConditionalActionHandler(this, item));
        }

    }
    
    private void pickTrack(RecordEntry2 dir) {
        String targetPath;
        if(dir != null && dir.id == 2) {
            targetPath = FileUtil.combinePath(dir.name, this.pickedItem.value);
        } else {
            targetPath = FileUtil.combinePath(this.path, this.pickedItem.value);
        }

        if(this.pickedItem != null && this.pickedItem.name != null) {
            // Target and source are compared without regard to case.
            if(targetPath.equalsIgnoreCase(this.pickedItem.name)) {
                Log2.showHint(AppStrings.SourceTargetIdenticalMessage);
            } else {
            	EventListener callback = new ConnectionCallback(this, targetPath);
                // When ApplicationLoader.isDirectory reports the target, the user must confirm
                // overwriting first; otherwise the callback runs at once with Dialogs.styleNav as
                // its command.
                if(ApplicationLoader.isDirectory(targetPath)) {
                    String displayName = SessionManager.getBrowser().stripAppPath(targetPath);
                    
                    String message = StringUtil.format(AppStrings.FileExistsOverwriteMessage, new String[]{displayName});
                    Dialogs.showConfirm(AppStrings.QuestionTitle, message, callback);
                } else {
                    callback.onEvent(Dialogs.styleNav, (NotificationTarget)null);
                }
            }
        }

    }
    
    private void showProperties(RecordEntry2 item) {
        String name;
        if(this.nameResolver != null) {
            name = this.nameResolver.resolveKey(item.value);
        } else {
            name = item.value;
        }

        // The name is split so the rename dialog is prefilled with only the base name and receives
        // the suffix as a separate argument.
        String fileName = FileUtil.getSuffix(name);
        String baseName = FileUtil.getBaseName(name);
        new ChildListener(this, AppStrings.RenameActionLabel, AppStrings.NewNameLabel, baseName, item, fileName).show();
    }
    
    private void newRoot() {
    	new EventForwarder3(this, AppStrings.CreateDirectoryLabel, AppStrings.NameLabel, "").show();
    }
    
    private void onItemSelected(RecordEntry2 entry) {
        try {
            switch(entry.id) {
            case 1:
                // Navigation through parent and directory rows needs flag bit 1; without it these
                // selections do nothing.
                if((this.flags & 1) != 0) {
                    String current = entry.name;
                    int slash = current.lastIndexOf('/', current.length() - 2);
                    if(slash != -1) {
                        this.path = current.substring(0, slash + 1);
                        this.reload(true);
                    } else {
                        Log2.logWarning("Parent: load null!");
                    }
                }
                break;
            case 2:
                if((this.flags & 1) != 0) {
                    this.path = entry.name;
                    this.reload(true);
                }
                break;
            case 3:
                // File rows record the selection and pass the path to the subclass.
                selectedFile = entry.name;
                this.onPathChanged(entry.name);
                break;
            }
        } catch(Exception e) {
            Log2.writeError("onItemSelected", e);
        }

    }
    
    /**
     * Loads the directory listing asynchronously.
     */
    final void loadDirAsync() {
        // A running load is flagged to stop and joined before the flag is reset, so the new task
        // starts with loadCancelled false after the previous one has been waited on.
        if(this.loadTask != null) {
            this.loadCancelled = true;

            if(this.loadTask.isAlive()) {
                try {
                    this.loadTask.join();
                } catch (Exception e) {
                    ;
                }
            }

            this.loadCancelled = false;
        }

        this.loadTask = new ResetTask2(this, "loadDirAsync: " + this.path, true);
        this.loadTask.start();
    }
    
    
    /**
     * Matching is case-sensitive: names ending in ".trk" or ".gpx" get the track icon, and
     * anything else gets the file icon.
     */
    private BitmapHolder iconForPath(String value) {
        return value.endsWith(".trk")?IconCache.getIcon("track.svg"):(value.endsWith(".gpx")? IconCache.getIcon("track.svg"): IconCache.getIcon("file.svg"));
    }
    
    void loadDirSync2(int selectedIndex) throws LoadException {
    	boolean dirSelect = false;
        String dir = this.path;
        try {
            String label;
            int index;
            // The root commands are removed on every load and added back only for the drive list,
            // so they appear only there.
            this.fileView.removeCommand(addRootCommand);
            this.fileView.removeCommand(clearRootsCommand);
            if(dir == null || dir.equals("file:///") || dir.equals("file://") || dir.length() == 0) {
                this.fileView.addCommand(addRootCommand);
                this.fileView.addCommand(clearRootsCommand);
                this.addDrives();
                return;
            }

            if((this.flags & 1) != 0) {
                // The parent row carries the current directory, and onItemSelected derives the
                // parent path from it.
                this.fileView.addEntry("..", IconCache.getIcon("up.svg"), new RecordEntry2(this, 1, dir, (String)null), false, (StringResolver)null, this.upCommands);
            }

            // With bit 32 the directory itself is offered as a selectable id 3 row, and dirSelect
            // then hides every file in it.
            if((this.flags & 32) != 0) {
                // add dir select entry
                label = "Verzeichnis wählen \"" + dir + "\"";
                this.fileView.addEntry(label, IconCache.getIcon("dummy.svg"), new RecordEntry2(this, 3, dir, dir), true, this.nameResolver, (MenuEntry[])null);
                dirSelect = true;
            }
            
            // add the extra entries in the root directory
            if(this.extensions != null && rootPath.equals(this.path)) {
                for(index = 0; index < this.extensions.length; ++index) {
                    label = extensions[index];
                    this.fileView.addEntry(label, this.iconForPath(label), new RecordEntry2(this, 3, label, label), true, this.nameResolver, (MenuEntry[])null);
                }
            }

            // process dir
            FileCatalog fileCatalog = new FileCatalog(0, new String[] {dir}, 1);
            // Children come back already ordered by the current sortOrder.
            FileEntry[] children = fileCatalog.toArray(this.sortOrder);

            for(int i = 0; i < children.length; ++i) {
                FileEntry child = children[i];
                if(child.directory) {
                    // Directories are listed only with bit 1, and any directory whose base name
                    // contains a dot is skipped.
                    if((this.flags & 1) == 0 || child.getBaseName().contains(".")) {
                        continue;
                    }
                    this.fileView.addEntry(child.getBaseName(), IconCache.getIcon("directory.svg"), new RecordEntry2(this, 2, child.getPath(), child.getBaseName()), true, (StringResolver)null, this.dirCommands);
                } else {
                    if(dirSelect || !this.matchesFilter(child.getBaseName())) {
                        continue;
                    }
                    this.fileView.addEntry(child.getBaseName(), this.iconForPath(child.getBaseName()), new RecordEntry2(this, 3, child.getPath(), child.getBaseName()), true, this.nameResolver, this.fileCommands);
                }

                // The cancel check runs after each added row; children that are skipped continue
                // past it.
                if(this.loadCancelled) {
                    return;
                }
            }

        } catch (Exception e) {
            Log2.writeError("loadDirSync() ", e);
            e.printStackTrace();
            // Any failure is logged and rethrown as a LoadException that names the directory.
            throw new LoadException(AppStrings.ErrorApemapDirectoryFailedMessage + e.toString(), dir);
        }
    }
    
    private void addDrives() {
        Enumeration volumes = StorageFinder.findStorageVolumes();

        while(volumes.hasMoreElements()) {
            String volume = volumes.nextElement().toString();
            this.fileView.addEntry(volume, IconCache.getIcon("drive.png"), new RecordEntry2(this, 2, "file:///" + volume, (String)null), false, (StringResolver)null, (MenuEntry[])null);
        }

        String[] roots = getAdditionalRoots();

        for(int i = 0; i < roots.length; ++i) {
            String root = roots[i];
            if(root.trim().length() > 8) {
                if(!root.endsWith("/")) {
                    root = root + "/";
                }

                this.fileView.addEntry(root.substring(8), IconCache.getIcon("drive.png"), new RecordEntry2(this, 2, root, (String)null), false, (StringResolver)null, (MenuEntry[])null);
            }
        }

    }
    
    private static void clearAdditionalRoots() {
        try {
            PropertyStore.getInstance().setString("AdditionalRoots", "");
        } catch (Exception e) {
            Log2.writeError("cleanAdditionalRoots", e);
        }

    }
    
    static void addAdditionalRoot(String root) {
        try {
            // Writability is tested by creating and deleting a testdir below the root; if either
            // step fails, the root is not saved.
            try {
                String testDir = StringUtil.joinPath(root, "testdir");
                FileUtil.mkdirs(testDir);
                FileUtil.deleteFile(testDir);
            } catch (Exception e) {
                Log2.logException("Auf \"" + root + "\" kann nicht geschrieben werden!", e);
                return;
            }

            String roots = PropertyStore.getInstance().getString("AdditionalRoots");
            if(roots == null || roots.indexOf(root) < 0) {
                roots = (roots != null ? roots : "") + root + "@";
                PropertyStore.getInstance().setString("AdditionalRoots", roots);
            }
        } catch (Exception e) {
            Log2.writeError("cleanAdditionalRoots", e);
        }

    }
    
    private static String[] getAdditionalRoots() {
        String[] roots;
        try {
            String value = PropertyStore.getInstance().getString("AdditionalRoots");
            // With no stored value the result is an empty array, and the same holds when reading
            // fails.
            roots = value != null?StringUtil.split(value, '@', 'c'):new String[0];
        } catch (Exception e) {
            Log2.writeError("getAdditionalRoots", e);
            roots = new String[0];
        }

        return roots;
    }
}
