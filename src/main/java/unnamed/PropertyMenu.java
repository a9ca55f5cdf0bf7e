/*
 * Settings menu: it lists fixed category entries and entries from DescriptorInfo, and choosing one
 * loads that group's properties from PropertyStore into an OptionsDialog of editable items and
 * shows it. entryPairs links each list index to its group flag, and onEvent looks the chosen index
 * up there. Other components extend the menu through dispatch: with no callback it allocates a new
 * group and list entry, and with one it appends a StyledItem command whose callback runs when that
 * command is chosen. Edits to properties whose policy has flag 8 set dirty, and closeMenu then
 * shows a restart dialog before calling and clearing its one-shot listener.
 */
package unnamed;

import java.util.Enumeration;

public class PropertyMenu extends IndexedList implements EventListener, CommandHost, ChildListener2 {
	/**
	 * Passed to listener when the menu closes; both are cleared after that one call.
	 */
	private Object listenerData;
	private boolean dirty = false;
	/**
	 * -1 until loadProperties records a group; showCurrentGroup reloads whatever is stored here.
	 */
	private int currentGroup = -1;
	/**
	 * Used in both the menu and the property dialog; onEvent uses the event source to tell which
	 * one sent it.
	 */
	private static final MenuEntry cmdRefresh = AppController.defaultColors; 
	static final MenuEntry cmdReset = new MenuEntry(AppStrings.ResetLabel, 8, 2);
	static final MenuEntry cmdHelp = new DefaultTextBox("?", 5);

	private static final MenuEntry cmdMore = new DefaultTextBox("...", 5);
	static final MenuEntry cmdSearch;

	private static final MenuEntry cmdFolder;

	private static final MenuEntry cmdExit;

	static {

		cmdSearch = new MenuEntry(AppStrings.EditLabel, 8, 4);
		cmdFolder = new MenuEntry(AppStrings.OkLabel, 4, 14);

		// Labelled for saving a profile; onEvent runs a ProfileTask for it.
		cmdExit = new MenuEntry(AppStrings.SaveProfileLabel, 1, 15);

	}

	/**
	 * Labelled for loading a profile; onEvent runs a ProfileFileTask for it.
	 */
	private static final MenuEntry cmdAbout = new MenuEntry(AppStrings.LoadProfileLabel, 1, 16);
	private static final MenuEntry cmdMenu = new MenuEntry(AppStrings.SelectionTitle, 4, 17);
		
	/**
	 * onEvent opens the about dialog for this command.
	 */
	private static final MenuEntry cmdHelpPage = new MenuEntry(AppStrings.AboutLabel, 1, 999);
	private static final MenuEntry cmdLog = new MenuEntry(AppStrings.SendErrorFileLabel, 1, 1000);

	/**
	 * Static, so callback commands added through dispatch are shared by all menus until
	 * resetDynamicCommands; their ids count up from 99.
	 */
	private static MenuEntry[] dynamicCommands = null;
	private ObjectCallback listener;
	/**
	 * How many dynamic commands rebuildMenu last added; when the array length differs, it adds all
	 * of them again.
	 */
	private int commandCount;
	/**
	 * (list index, group flag) pairs on even and odd slots; the eleven fixed entries take 22
	 * slots, which leaves room for five DescriptorInfo entries.
	 */
	private int[] entryPairs = new int[32];
	private OptionsDialog propertyList = null;
	/**
	 * When false, the dialog's cmdRefresh closes the whole menu rather than going back to it;
	 * onEvent sets it back to true after each command.
	 */
	private boolean autoRefresh = true;

    /**
     * rebuildMenu fills the list before the property dialog exists; the dialog gets the same
     * cmdRefresh and uses this menu as its item listener and decorator.
     */
    public PropertyMenu() {
    	super(AppStrings.SettingsShortLabel, 3);
    	addCommand(cmdRefresh);
    	addCommand(cmdLog);
    	addCommand(cmdExit);
    	addCommand(cmdAbout);
    	addCommand(cmdHelpPage);
		setDefaultCommand(cmdMenu);
		accepts(this);
		setCommandListener(this);
		rebuildMenu(); 
		propertyList = new OptionsDialog(AppStrings.GeneralSettingsLabel);

		propertyList.addButton(cmdRefresh);

		propertyList.setItemDecorator(this);
		propertyList.setItemListener(this);
    }
    public void setListener(ObjectCallback listener, Object obj) {
    	this.listener = listener;
    	this.listenerData = obj;
    }
	/**
	 * Sets dirty only for a non-null value, a known policy with flag 8, and a value that differs
	 * from the stored one, so it must run before the new value is stored. Lookup errors are
	 * swallowed and leave dirty as it was.
	 */
	void markDirtyIfChanged(String name, String newValue) {
		try {
			DescriptorInfo itemPolicy = PropertyStore.getInstance().getItemPolicy(name);
			if (newValue != null && itemPolicy != null) {
				if ((itemPolicy.computedFlags & 8) != 0 && !newValue.equals(PropertyStore.getInstance().getString(name))) {
					this.dirty = true;
				}			
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Only drops the shared array; commands already added to a menu are not touched here.
	 */
	public static void resetDynamicCommands() {
		dynamicCommands = null;
	}
	@Override
	public boolean accepts(Object value) {
		return false;
	}
	/**
	 * With no callback, allocates a new settings group from id and text and returns its id as an
	 * Integer. With a callback, copies the array one element longer, appends a StyledItem with the
	 * next id (the third gets 2 + 99 = 101) and rebuilds the menu so it is added.
	 */
	@Override
	public Object dispatch(String id, String text, String iconName, ObjectCallback callback, Object data) {
		Object ret;
		if (callback == null) {
			ret = new Integer(allocateId(id, text));
		} else {			
			if (dynamicCommands == null) {						
				ret = new StyledItem(id, 1, 99, callback, data);
				dynamicCommands = new MenuEntry[]{(StyledItem)ret};							
			} else {				
				ret = new StyledItem(id, 1, dynamicCommands.length + 99, callback, data);
				MenuEntry[] cmds = new MenuEntry[dynamicCommands.length + 1];

				for(int i = 0; i < dynamicCommands.length; ++i) {
					cmds[i] = dynamicCommands[i];
				}

				cmds[dynamicCommands.length] = (StyledItem)ret;
				dynamicCommands = cmds;

			}
			rebuildMenu();
		}		
		return ret;
	}		
	/**
	 * Adds the invocation as a button to the browser's route model, logging any failure and going
	 * on. It then registers it as a callback command whose data is the invocation, so choosing it
	 * hands the invocation to BaseAction.defaultFactory.
	 */
	public Object registerCommand(TreeNode invocation) {
		try {
			SessionManager.getBrowser().getScreenView().getRouteModel().addButton(invocation);
		} catch (Exception e) {
			Log2.writeError("#PropertyViewerMe.registerAppCommand", e);		
		}
		return dispatch(invocation.getLayout().getLabel(), invocation.getLayout().getIconName(), invocation.getLayout().getDescription(), BaseAction.defaultFactory, invocation); 
	}
	@Override
	public Object dispatchTo(Identifier id, ObjectCallback task, Object dest) {
		// Wraps the task for dest in START mode and registers it like any other invocation.
		CallbackTask3 invocation = new CallbackTask3(this, id, CommandMode.START, task, dest);
		return registerCommand(invocation); 
	}
	@Override
	public void release() {		
	}
	/**
	 * Like the fixed groups, ids are distinct powers of two: 16384 first, then each one double the
	 * last (the third is 65536). The 18th would overflow int and come out negative. entries grows
	 * in step, each new MenuEntry numbered 199 plus the new length: 199, then 201, 202.
	 */
	private int allocateId(String name, String label) {
		int id;
		int offset = 0;
		if (DescriptorInfo.ids.length == 0) {
			DescriptorInfo.ids = new int[]{16384};
			DescriptorInfo.entries = new MenuEntry[]{new MenuEntry(name, label, 1, 199)};
			id = DescriptorInfo.ids[0];
			rebuildMenu();
		} else { // create new id
			id = DescriptorInfo.ids[DescriptorInfo.ids.length - 1] * 2;
			int[] newIds = new int[DescriptorInfo.ids.length + 1];
			newIds[DescriptorInfo.ids.length] = id;

			int i;
			for (i = 0; i < DescriptorInfo.ids.length; ++i) {
				newIds[i] = DescriptorInfo.ids[i];
			}

			DescriptorInfo.ids = newIds;
			MenuEntry[] newcmds = new MenuEntry[newIds.length];
			newcmds[DescriptorInfo.entries.length] = new MenuEntry(
					name, label, 1, newcmds.length + 199);

			while (offset < DescriptorInfo.entries.length) {
				newcmds[offset] = DescriptorInfo.entries[offset];
				++offset;
			}

			DescriptorInfo.entries = newcmds;
			rebuildMenu();
		}
		return id;
	}
	public void refresh() {
		rebuildMenu();
	}

	public void rebuildMenu() {
		int count = 0;
		// offset is 9 plus the non-null DescriptorInfo entries; the list is cleared and refilled
		// only when it holds fewer items than that. On an empty list with no entries, 0 < 9, so
		// all eleven fixed categories are added.
		int offset = 9;
		int menusize = 10;
		if (dynamicCommands != null) {
			menusize += dynamicCommands.length;
		}
		for(int i = 0; i < DescriptorInfo.entries.length; ++i) {
			if (DescriptorInfo.entries[i] != null) {
				++menusize;
				++offset;
			}
		}

		if (this.size() < offset) {
			this.clear();
			
			// Each entry stores its list index and then its group flag. onEvent gives 1024 and
			// 4096 their own actions and passes every other flag to fillProperties as a property
			// group.
			entryPairs[0] = resolveIndex(new MenuItem2(AppStrings.LicenseLabel,
					IconCache.getIcon("lic.svg"), AppStrings.LicensesDescription, -1, false,
					true));
			entryPairs[1] = 1024;
			entryPairs[2] = resolveIndex(new MenuItem2(AppStrings.MapsSettingsLabel,
					IconCache.getIcon("map.svg"), AppStrings.DisplayCategoryDescription, -1, false,
					true));
			entryPairs[3] = 16;
			entryPairs[4] = resolveIndex(new MenuItem2(AppStrings.TrackSettingsLabel,
					IconCache.getIcon("track.svg"), AppStrings.NavigationCategoryDescription, -1,
					false, true));
			entryPairs[5] = 2;
			entryPairs[6] = resolveIndex(new MenuItem2(AppStrings.WaypointLabel,
					IconCache.getIcon("wp.svg"), AppStrings.SearchWaypointCategoryDescription, -1, false,
					true));
			entryPairs[7] = 4;
			entryPairs[8] = resolveIndex(new MenuItem2(AppStrings.GpsSettingsLabel,
					IconCache.getIcon("gps.svg"), AppStrings.GpsCategoryDescription, -1, false,
					true));
			entryPairs[9] = 8;
			entryPairs[10] = resolveIndex(new MenuItem2("3D",
					IconCache.getIcon("d_3dsettings.svg"), AppStrings.View3dCategoryDescription,
					-1, false, true));
			entryPairs[11] = 8192;
			entryPairs[12] = resolveIndex(new MenuItem2(
					AppStrings.ChangeDirectoryTextParts[0], IconCache.getIcon("directory.svg"),
					AppStrings.WorkingDirectoryPathLabel, -1, false, true));
			entryPairs[13] = 2048;
			entryPairs[14] = resolveIndex(new MenuItem2(AppStrings.NmsLabel,
					IconCache.getIcon("nms.svg"), AppStrings.NavigationMessagesCategoryDescription, -1, false,
					true));
			entryPairs[15] = 32;
			entryPairs[16] = resolveIndex(new MenuItem2(AppStrings.SoundsLabel,
					IconCache.getIcon("sound.svg"), AppStrings.SoundsCategoryDescription, -1, false,
					true));
			entryPairs[17] = 4096;
			entryPairs[18] = resolveIndex(new MenuItem2(AppStrings.DisplayLabel,
					IconCache.getIcon("display.svg"), AppStrings.DisplayLightingCategoryDescription, -1,
					false, true));
			entryPairs[19] = 256;
			entryPairs[20] = resolveIndex(new MenuItem2(AppStrings.StatisticsLabel,
					IconCache.getIcon("statsettings.svg"), AppStrings.PersonalDataCategoryDescription,
					-1, false, true));
			entryPairs[21] = 512;
			// DescriptorInfo entries follow from slot 22, using their ids as groups; an entry with
			// no icon name falls back to up.svg.
			count = 22;
			for (int i = 0; i < DescriptorInfo.ids.length; ++i) {
				if (DescriptorInfo.entries[i] != null) {
					String text = DescriptorInfo.entries[i].getText();
					String iconName = DescriptorInfo.entries[i].getSubtitle();
					if (iconName == null)
						iconName = "up.svg";
					entryPairs[count] = addItem(text, IconCache.getIcon(iconName));
					entryPairs[count + 1] = DescriptorInfo.ids[i];
					count += 2;
				}
			}
		}

		// Dynamic commands are added again only when their number has changed since the last pass.
		if (dynamicCommands != null && commandCount != dynamicCommands.length) {
			commandCount = 0;
			for (count = 0; count < dynamicCommands.length; ++count) {				
				addCommand(dynamicCommands[count]);
				++commandCount;
			}
		}


	}

	@Override
	public void onEvent(MenuEntry command, NotificationTarget source) {

		// The list's count() value is matched against the stored indexes on even slots, and the
		// flag beside the match decides what opens.
		if (command == cmdMenu) {
			int count = count();
			for (int i = 0; i < this.entryPairs.length; i += 2) {
				if (this.entryPairs[i] == count) {
					if (this.entryPairs[i + 1] == 1024) {
						ProductCatalog.getInstance().load(
								LicenseManager.getInstance(), null);
					} else if (this.entryPairs[i + 1] == 4096) {
						NotificationTarget settingsMenu = new SettingsScreen(SoundManager.instance
						.getSounds());		  
						AppController.getDisplay().setCurrent(settingsMenu);	
					} else {
						fillProperties(this.entryPairs[i + 1], true, 
								getItemText(count));
					}
					break;
				}
			}
		}  else if (command == cmdRefresh) {
			// Sent from the menu itself, or after a group opened with refresh false, it closes the
			// menu; from the dialog it otherwise shows the menu again.
			if (source == PropertyMenu.this || !autoRefresh) {
				closeMenu();
			} else if (autoRefresh) {
				requestRefresh();
			}

		} else if (command == cmdHelpPage) {
			VersionInfo.showAboutDialog();
		} else if (command == cmdLog) {
			Log2.showErrorReport();
		} else if (command == cmdExit) {			
			Dispatcher.execute(new ProfileTask(this));
		} else if (command == cmdAbout) {			
			Dispatcher.execute(new ProfileFileTask(this));
		} else if (command instanceof StyledItem) {
			StyledItem target = (StyledItem) command;
			closeMenu();
			target.style.onResult(target.data);
		}
		autoRefresh = true;
	}
	public void requestRefresh() {
		AppController.getDisplay().setCurrent(this);
	}
	public void showGroup(int group) {
		fillProperties(group, true, null);
	}
	public void showCurrentGroup() {
		showGroup(currentGroup);
	}
	/**
	 * A null title keeps the dialog's previous title. A failure while loading is logged and the
	 * dialog is still shown.
	 */
	public void fillProperties(int group, boolean refresh, String title) {
		autoRefresh = refresh;
		if (title != null) {
			propertyList.setTitleText(title);
		}
		try {
			PropertyStore store = PropertyStore.getInstance();
			loadProperties(store, group);
		} catch (Exception grr) {
			Log2.writeError("Fill properties failed", grr);
		}
		AppController.getDisplay().setCurrent(propertyList);
	}
	/**
	 * With pending changes, the restart dialog replaces the canvas refresh and the flag is
	 * cleared. The listener is called once and then removed.
	 */
	public void closeMenu() {
		if (dirty) {
			Dialogs.showWithHandler(AppStrings.RestartAppQuestion, AppStrings.RestartRequiredMessage, AppController.getCanvas(), true, true);
			dirty = false;
		} else {
			AppController.refreshCanvas();
		}
		if (listener != null) {
			listener.onResult(listenerData);
			setListener(null, null);
		}
	}
	/**
	 * Records the group and rebuilds the menu, then refills the dialog with each property whose
	 * policy lacks flag 1 and is not the store's itemStates descriptor. A property that throws,
	 * for instance one with no policy, is logged and skipped, and the others still load.
	 */
	private void loadProperties(PropertyStore store, int group) {
		currentGroup = group;
		rebuildMenu();
		propertyList.clearItems();
		Enumeration propertyNames = store.getPropertiesByFlags(group);
		while (propertyNames.hasMoreElements()) {
			String propertyName = (String)propertyNames.nextElement();
			try {
				DescriptorInfo descriptor = store.getItemPolicy(propertyName);
				
				String value = store.getString(propertyName);
				boolean hidden = (descriptor.computedFlags & 1) != 0;
				hidden |= descriptor == store.itemStates;
				if (!hidden) {
					addPropertyItem(PropertyMenu.this, propertyList, descriptor, propertyName, value);
				}
			} catch (Exception err) {
				Log2.writeError("Loading property \""+ propertyName + "\" failed!", err);
			}
		}		
	}
	/**
	 * Asks for confirmation to reset the named property; the PropertyLoadTask also gets the screen
	 * that is showing now.
	 */
	static void queueLoad(PropertyMenu menu,  PropertyStore store, String propertyName) {
		NotificationTarget host = AppController.getDisplay().getCurrent();
		Dialogs.showConfirm(propertyName, AppStrings.ResetLabel + "?", 
				new PropertyLoadTask(menu, propertyName, store, host));
	}

	@Override
	public void onAttached(TabPanel item) {
		runIfCommand(item);
	}
	/**
	 * Returns whether the item was a RunnableAction, which is then run at once.
	 */
	public static boolean runIfCommand(TabPanel item) {
		boolean ret;
		if (item instanceof RunnableAction) {
			((RunnableAction)item).run();
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	/**
	 * Items added here have no owning menu. Returns true when a policy exists and lacks flag 1,
	 * even if a null value means nothing is added. The itemStates descriptor is not filtered out
	 * here.
	 */
	public static boolean loadPropertyInto(OptionsDialog list, String propertyName) {
		try {
			boolean loaded = false;
			PropertyStore store = PropertyStore.getInstance();

			DescriptorInfo descriptor = store.getItemPolicy(propertyName);
			if (descriptor != null) {
				String value = store.getString(propertyName);
				boolean hidden = (descriptor.computedFlags & 1) != 0;
				if (!hidden) {
					loaded = true;
					addPropertyItem(null, list, descriptor, propertyName, value);
				}
			}
			return loaded;
		} catch (Exception err) {
			Log2.writeError("#Loading property(2) \""+ propertyName + "\" failed!", err);
		}
		return false;
	}
	/**
	 * Counts the names that loadPropertyInto reported as loaded.
	 */
	public static int loadAll(OptionsDialog list, String[] properties) {
		int index = 0;
		for (int i = 0; i < properties.length; i++) {
			if (loadPropertyInto(list, properties[i])) {
				++index;
			}
		}
		return index;
	}
	/**
	 * Adds nothing for a null value; the title is the description, or the name if there is none. A
	 * descriptor whose owner is a Choice gets a PropertyChoice. Otherwise style 2 gives a
	 * ToggleItem, or with flag 4 a ValueItem showing the first OnOffOptions text for "true" and
	 * the second for anything else. Style 5 gives a LoadableItem and every other style a
	 * ValueItem.
	 */
	private static void addPropertyItem(PropertyMenu menu, OptionsDialog list, DescriptorInfo descriptor, String propertyName, String value) {
		if (value != null) {
			String title;
			if (descriptor != null && descriptor.description != null) {
				title = descriptor.description;
			} else {
				title = propertyName;
			}
			if (descriptor.getOwner() != null && descriptor.getOwner() instanceof Choice) {
				list.addItem(new PropertyChoice(menu, descriptor, propertyName, title, value));
			} else { 
				switch (descriptor.style) {
				case 1:
					list.addItem(new ValueItem(menu, descriptor, propertyName, title, value));
					break;
				case 2:
					if ((descriptor.computedFlags & 4) == 0) {
						list.addItem(new ToggleItem(menu, descriptor, propertyName, title, value));
					} else {
						if (value.equals("true")) {
							list.addItem(new ValueItem(menu, descriptor, propertyName, title, AppStrings.OnOffOptions[0]));
						} else {
							list.addItem(new ValueItem(menu, descriptor, propertyName, title, AppStrings.OnOffOptions[1]));
						}
					}
					break;
				case 3:
					list.addItem(new ValueItem(menu, descriptor, propertyName, title, value));
					break;
				case 5:
					list.addItem(new LoadableItem(menu, descriptor, propertyName, title, value));
					break;
				default:
					list.addItem(new ValueItem(menu, descriptor, propertyName, title, value));
					break;
				} 	
			}
		}

	}
	
}
