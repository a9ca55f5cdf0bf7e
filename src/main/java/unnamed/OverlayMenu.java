/*
 * Adds an overlays entry to the main menu. Choosing it shows a dialog that lists the supported
 * overlay files from the configured overlays directory, with the current ones preselected. Static
 * init stores the host services and creates the single instance. onResult rebuilds the dialog each
 * time, clears dirty and remembers the current screen so the item listener can return to it.
 * collectSelected and applySelection convert between dialog items and base file names.
 */
package unnamed;

import java.util.Hashtable;

public class OverlayMenu implements ObjectCallback {
	
	private static OverlayMenu instance;
	private static BrowserHost services;
	
	/**
	 * Shared event object that OverlayFileCallback compares by identity to recognise the sync
	 * button.
	 */
	public static MenuEntry SYNC_EVENT = new MenuEntry("Sync", 4, 2);
	/**
	 * Cleared each time the dialog opens. When set, it forces an update even if the selection is
	 * unchanged.
	 */
	boolean dirty;
	NotificationTarget previousMenu;

	
	public static String getName() {
		return "Overlay";
	}
	
	/**
	 * Must run before the menu entry is used, because fillOverlayFiles reads the services set
	 * here.
	 */
	public static void init(BrowserHost services) {
		OverlayMenu.services = services;
		instance = new OverlayMenu();
		OverlayMenu.services.getMainMenuCommand().dispatch(AppStrings.OverlaysLabel, "info_track.svg", CommandHost.hostName, instance, null);
		OverlayMenu.services.getMainMenuCommand().release();
	}
	
	final void fillOverlayFiles(OptionsDialog form) {
		int count;
		FileCatalog catalog;
		int i;
		
		try {
			// Clearing first keeps a refill from duplicating items.
			form.clearItems();
			String overlays = services.getString("overlays");
			catalog = new FileCatalog(1, new String[] { overlays });
			count = catalog.size();
			
			for (i = 0; i < count; ++i) {
				FileEntry s = catalog.getItem(i);
				// Hidden files and names that MapLoaderFactory does not support are left out of
				// the list.
				if (!s.isHidden()) {
					String name = s.getBaseName();
					if (MapLoaderFactory.isSupportedFile(name)) {
						form.addItem(new TaskBase(name, s));
					}
				}
			}
			
			// Selection is applied only after all items are added, because applySelection walks
			// the dialog's items.
			applySelection(form, OverlayManager.getInstance().getOverlayFiles());
		} catch (Exception e) {
			Log2.writeError("#fillOverlayFilesToForm", e);
		}
	}


	public void onResult(Object resource) {
		try {
			dirty = false;
			OptionsDialog form = new OptionsDialog(AppStrings.OverlaysLabel);
			fillOverlayFiles(form);
			form.addButton(AppController.defaultColors);
			form.addButton(SYNC_EVENT);
			form.setItemListener(new OverlayFileCallback(this, form));
			// Captured before switching screens, so the callback can restore it.
			previousMenu = AppController.getDisplay().getCurrent();	
			AppController.getDisplay().setCurrent(form);
		} catch (Exception ex) {
			Log2.logException("#Overlay.onMenuItemSelected() failed!", ex);
		}
	}

	
	
	static String[] collectSelected(OptionsDialog form) {
		ObjectArrayList list = new ObjectArrayList();
		int count = form.getItemCount();
		
		for (int i = 0; i < count; ++i) {
			TabPanel item = form.getItem(i);
			if (item instanceof TaskBase) {
				TaskBase item2 = (TaskBase) item;
				if (item2.isSelected()) {
					list.append(((FileEntry) item2.entry).getBaseName());
				}
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}
	
	private static void applySelection(OptionsDialog form, String[] entries) {
		// Null entries leave every item's selection as it is.
		if (entries!= null) {
			Hashtable selected = new Hashtable();
			
			for (String s : entries) {
			    selected.put(s, new Boolean(true));
			}
			
			int count = form.getItemCount();
			
			for (int i = 0; i < count; ++i) {
				TabPanel item = form.getItem(i);
				if (item instanceof TaskBase) {
					TaskBase fi = (TaskBase) item;
					Boolean selStr = (Boolean) selected.get(((FileEntry) fi.entry).getBaseName());			
					// For example, entries [x] select the item named x and deselect every other
					// file item.
					fi.setSelected(selStr != null && selStr.booleanValue());
				}
			}
		}		
	}

	public String toString() {
		return getName();
	}
}
