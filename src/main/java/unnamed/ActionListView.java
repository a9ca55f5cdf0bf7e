/*
 * Wraps an Android ListView as a command-driven list. The list is shown either inside a NavDialog
 * or embedded in a container view, chosen by constructor flags and optionally by a stored mode for
 * each view. The constructor picks the layout and the adapter (a flat item adapter, or an
 * expandable tree adapter for choice mode 5), then wires up buttons and context menus. Commands
 * added with addCommand are kept sorted and offered through showCommands and buildContextMenu. A
 * chosen command reaches dispatchCommand, which either switches the stored mode or forwards it to
 * the current EventListener, while item methods go to whichever adapter exists.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class ActionListView implements MenuItem.OnMenuItemClickListener, ActionList, NotificationTarget, SettingsStore, ListRoot {

	/**
	 * Default command, dispatched by showCommands when no commands are collected for an item.
	 */
	public final static MenuEntry selectCommand = new MenuEntry("Select", 1, 0);

	/**
	 * Toggles for persisted mode: dispatchCommand stores the layout for viewKey and closes the
	 * view instead of forwarding them, and the constructor adds only the one leading to the other
	 * layout.
	 */
	public final static MenuEntry flatViewCommand = new MenuEntry(
			AppStrings.ViewToDialogLabel, 1, 122);
	public final static MenuEntry treeViewCommand = new MenuEntry(
			AppStrings.ViewToFunctionBarLabel, 1, 123);

	ListView listView = null;
	ItemListAdapter adapter = null;
	ExpandableItemAdapter altAdapter = null;
	private ViewGroup containerView;
	/**
	 * Commands sorted by getPriority; type 2, 3 and 7 commands go to backCommand instead of this
	 * list.
	 */
	Vector commands = new Vector();
	/**
	 * Commands for the next context menu, set by showCommands and set to null by buildContextMenu
	 * once used.
	 */
	private Vector pendingCommands = new Vector();
	MenuEntry defaultCommand = selectCommand;
	String viewKey;
	/**
	 * Low four bits of the constructor flags; 5 selects the tree adapter, and 2 makes isSet read
	 * the flag on each item.
	 */
	int choiceMode;
	/**
	 * Non-null only in dialog layout; many methods branch on it to tell the two layouts apart.
	 */
	NavDialog dialog;
	boolean titleAttached;
	LoadingView titleView;
	/**
	 * Recorded only by setSelectedIndex, so it stays -1 until then.
	 */
	int selectedIndex = -1;
	MenuEntry backCommand = NotificationTarget.defaultHandler;
	EventListener listener;
	boolean autoFocus = true;
	/**
	 * Set once a type 8 command is added; from then on addEntry and setEntry mark every item
	 * checked.
	 */
	private boolean stickyFlag;
	private AccessRule layoutMode;
	ActionListView self = this;
	private OverlayPresenter menuBuilder;

	/**
	 * Creates the overlay presenter on first use and reuses it afterwards.
	 */
	public void attachTo(NotificationTarget target, int i) {
		if (menuBuilder == null)
			menuBuilder = new OverlayPresenter(this);
		menuBuilder.showAt(target, i);
	}

	public void dismissMenu() {
		if (menuBuilder != null)
			menuBuilder.hide();
	}

	/**
	 * Returns the type 8 commands followed by the item's own places; a null holder or item gives
	 * only the type 8 commands. The result is a new Vector, so adding places leaves commands
	 * unchanged.
	 */
	public Vector collectCommands(ItemViewHolder holder) {
		Vector vector = commandsOfType(8);
		if (holder != null && holder.item != null && holder.item.places != null) {
			MenuEntry[] places = holder.item.places;
			for (int i = 0; i < places.length; i++)
				vector.addElement(places[i]);

		}
		return vector;
	}

	/**
	 * Filters commands by itemId into a new Vector, keeping their sorted order.
	 */
	public Vector commandsOfType(int i) {
		Vector vector = new Vector();
		for (Iterator iterator = commands.iterator(); iterator.hasNext();) {
			MenuEntry command = (MenuEntry) iterator.next();
			if (command.itemId == i)
				vector.addElement(command);
		}

		return vector;
	}

	public ActionListView(String s, int i) {
		listener = new CloseListener(this);
		viewKey = s;
		// Flag bits: 0x10 embedded layout, 0x20 and 0x40 passed to the embedded container, 0x80
		// persisted mode, low four bits choice mode. Example: 0x91 asks for an embedded
		// single-choice list whose mode is stored.
		boolean useEmbeddedView = false;
		if ((i & 0x10) != 0)
			useEmbeddedView = true;
		boolean option40 = (i & 0x40) != 0;
		boolean option20 = (i & 0x20) != 0;
		boolean persistMode = (i & 0x80) != 0;
		// A stored value overrides bit 0x10; without one, the bit's value is stored for next time.
		// Store errors leave the bit's value in place.
		if (persistMode)
			try {
				String stored = PropertyStore.getInstance().getString(
						"PROPERTY_VIEW_MODE" + viewKey);
				if (stored == null)
					PropertyStore.getInstance().setString(
							"PROPERTY_VIEW_MODE" + viewKey, "" + useEmbeddedView);
				else if (stored.equals("true"))
					useEmbeddedView = true;
				else
					useEmbeddedView = false;
			} catch (Exception exception) {
			}
		if (useEmbeddedView) {
			layoutMode = AccessRule.EXTENDED.fromFlags(i);
			containerView = new ContextMenuOpener(this, s, option20, option40, this);
			// Creates the title view; dialog is still null here, so titleAttached stays false.
			onAction((LoadingToast) null);
		} else {
			layoutMode = AccessRule.DEFAULT;
			dialog = new NavDialog(this, s);
		}
		choiceMode = i & 0xf;
		// Mode 5 uses the expandable tree and its adapter; adapter stays null, so item methods go
		// to altAdapter.
		if (5 == choiceMode) {
            ExpandableTreeView elistview = new ExpandableTreeView(this,
                    MIDlet.getContext());
			altAdapter = new TagClickListener3(this, MIDlet.getContext(),
					elistview);
			elistview.setAdapter(altAdapter);
			elistview.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			elistview.setItemsCanFocus(false);
			elistview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			elistview.setGroupIndicator(null);
			listView = elistview;
		} else {
			listView = new ListHost(this, MIDlet
					.getContext());
			adapter = new ItemClickHandler2(this, MIDlet
					.getContext(), listView);

			listView.setAdapter(adapter);
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			listView.setItemsCanFocus(false);
			// Other mode values keep the ListView's own choice mode.
			switch (choiceMode) {
			case 2:
				listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
				break;
			case 1:
				listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				break;
			case 3:
				listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
				break;
			}
		}

		listView.setBackgroundColor(-2105377);
		listView.setBackgroundResource(R.drawable.gradient_box_nocorner);
		listView.setCacheColorHint(Color.TRANSPARENT);
		defaultCommand = selectCommand;

		// Embedded layout adds the list to the container and registers the context menu with the
		// activity; dialog layout uses the dialog's view, buttons and menu registration.
		if (dialog == null) {
			setContainer(containerView);
			containerView.addView(listView);
			((Activity) MIDlet.getContext())
					.registerForContextMenu(listView);
		} else {
			dialog.setView(listView);
			dialog
					.setButton(
							DialogInterface.BUTTON_NEGATIVE,
							NotificationTarget.defaultHandler,
							new DialogClickListener(
									this));

			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					AppStrings.OptionsLabel, new OptionsClickListener(
							this));

			dialog.registerForContextMenu(listView);
		}
		// Adds the toggle leading to the other layout: flatViewCommand when embedded,
		// treeViewCommand in a dialog.
		if (persistMode)
			if (useEmbeddedView)
				addCommand(flatViewCommand);
			else
				addCommand(treeViewCommand);
	}

	/**
	 * Pending commands take precedence over the type 1 commands. Each item id is the command's
	 * position, and the title is the MenuEntry itself so onMenuItemClick can recover it.
	 */
	public void buildContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo contextmenuinfo) {
		menu.setHeaderTitle(AppStrings.OptionsLabel);
		Vector vector1 = pendingCommands != null
				&& pendingCommands.size() > 0 ? pendingCommands
				: commandsOfType(1);
		for (int j = 0; j < vector1.size(); j++)
			menu.add(0, j, 0, (MenuEntry) vector1
					.elementAt(j)).setOnMenuItemClickListener(
					this);

		// Clears the pending list, so a menu opened later without showCommands shows the type 1
		// commands.
		pendingCommands = null;
		// Appends the default handler entry, which onMenuItemClick ignores.
		menu.add(0, 0, 0, NotificationTarget.defaultHandler)
				.setOnMenuItemClickListener(this);
	}

	/**
	 * A single collected command is dispatched at once, except in tree mode. More than one opens
	 * the context menu, which reads pendingCommands, and with none, defaultCommand is dispatched
	 * if a listener is set.
	 */
	public void showCommands(ItemViewHolder holder) {
		pendingCommands = collectCommands(holder);
		int i = pendingCommands.size();
		if (i > 0) {
			if (i <= 1 && choiceMode != 5)
				dispatchCommand((MenuEntry) pendingCommands
						.firstElement(), self);
			else if (dialog != null)
				dialog.openContextMenu(self.listView);
			else
				((Activity) MIDlet.getContext())
						.openContextMenu(self.listView);
		} else if (listener != null) {
			dispatchCommand(defaultCommand, self);
		}
	}

	/**
	 * Always reports the click as handled; a title that is not a MenuEntry, or the default handler
	 * entry, dispatches nothing.
	 */
	public boolean onMenuItemClick(MenuItem menuitem) {
		if (menuitem != null) {
			CharSequence charsequence = menuitem.getTitle();
			if (charsequence instanceof MenuEntry) {
				MenuEntry command = (MenuEntry) charsequence;
				if (defaultHandler != command)
					dispatchCommand(command, self);
			}
		}
		return true;
	}

	public void setContainer(ViewGroup viewgroup) {
	}

	public int addTitledItem(String s, String s1, BitmapHolder icon) {
		MenuItem2 item = new MenuItem2(s, icon, s1);
		return addEntry(item);
	}

	public int addItem(String i, BitmapHolder icon) {
		MenuItem2 item = new MenuItem2(i, icon);
		return addEntry(item);
	}

	/**
	 * Returns the adapter's index for the item, or 0 when neither adapter exists.
	 */
	public int addEntry(MenuItem2 item) {
		if (stickyFlag)
			item.checked = true;
		if (adapter != null)
			return adapter.addItem(item);
		if (altAdapter != null)
			return altAdapter.addChildItem(item);
		return 0;
	}

	/**
	 * Only the flat adapter can replace an item; in tree mode the result is 0.
	 */
	public int setEntry(int i, MenuItem2 item) {
		if (stickyFlag)
			item.checked = true;
		int j = 0;
		if (adapter != null)
			j = adapter.setItem(i, item);
		else if (altAdapter != null)
			j = 0;

		return j;
	}

	public void removeItem(int i) {
		if (adapter != null)
			adapter.removeItem(i);
		else if (altAdapter != null) {
			altAdapter.removeGroup(i);
		}
	}

	public void clear() {
		if (adapter != null)
			adapter.clearItems();
		else if (altAdapter != null) {
			altAdapter.clearGroups();
		}
	}

	public boolean isShown() {
		// Embedded layout asks the container; dialog layout asks whether the dialog is showing.
		return dialog == null ? containerView.isShown() : dialog.isShowing();
	}

	public MapLifecycle getPanel() {
		return containerView instanceof MapLifecycle ? (MapLifecycle) containerView
				: null;
	}

	public int getCheckedIndex(boolean flags[]) {
		return -1;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Flat mode reads the MapItem name at the index; tree mode looks the label up by id.
	 */
	public String getItemText(int i) {
		if (adapter != null)
			return ((MapItem) adapter.items.get(i)).name;
		if (altAdapter != null)
			return altAdapter.getLabelById(i);
		return null;
	}

	/**
	 * Linear scan returning the first equal name, or -1; a null text never matches in flat mode.
	 */
	public int indexOfItem(String s) {
		if (adapter != null) {
			for (int j = 0; j < adapter.items.size(); j++)
				if (s != null && s.equals(((MapItem) adapter.items.get(j)).name))
					return j;
			return -1;
		}
		if (altAdapter != null)
			return altAdapter.getIdByLabel(s);
		return -1;
	}

	public int findIndex(String text) {
		return indexOfItem(text);
	}

	public void insertItem(int i, String s, BitmapHolder icon) {
		if (adapter != null)
			adapter.insertItem(i, s, icon);
		else if (altAdapter != null)
			altAdapter.insertGroup(i, s, icon);
	}

	public void updateItem(int i, String s, BitmapHolder icon) {
		if (adapter != null)
			adapter.updateItem(i, s, icon);
		else if (altAdapter != null)
			altAdapter.updateItem(i, s, icon);
	}

	/**
	 * Multiple-choice mode reads the item's own selected flag; other modes compare with the
	 * recorded index.
	 */
	public boolean isSet(int i) {
		if (choiceMode == 2)
			return ((MapItem) self.adapter.items.get(i)).selected;
		return selectedIndex == i;
	}

	public void removeCommand(MenuEntry command) {
		// Dialog buttons are rebuilt only when something was actually removed.
		if (commands.remove(command) && dialog != null)
			dialog.updateButtons();
	}

	public void addCommand(MenuEntry command) {
		if (command == null)
			throw new NullPointerException();
		// Duplicates are ignored. Types 2, 3 and 7 replace backCommand and skip the sorted list;
		// the list view is invalidated either way.
		if (!commands.contains(command)) {
			if (command.itemId == 3
					|| command.itemId == 2
					|| command.itemId == 7)
				backCommand = command;
			else {
				if (command.itemId == 8)
					stickyFlag = true;
				boolean flag = false;
				// The list is kept sorted by sort key, and an equal key goes after the existing
				// entries. The sticky flag stays set once a type 8 command has been added.
				for (int i = 0; i < commands.size(); i++) {
					if (command.itemId == 8)
						stickyFlag = true;
					// Example: with priorities 1 and 5, a new 3 is inserted between them, while a
					// new 5 falls through to the append below.
					if (command.getPriority() < ((MenuEntry) commands
							.elementAt(i)).getPriority()) {
						commands.insertElementAt(command, i);
						if (dialog != null)
							dialog.updateButtons();
						flag = true;
						break;
					}
				}

				if (!flag) {
					commands.addElement(command);
					if (dialog != null)
						dialog.updateButtons();
				}
			}
			listView.invalidate();
		}
	}

	public void setCommandListener(EventListener eventlistener) {
		listener = eventlistener;
	}

	public void setFocusIndex(int i) {
	}

	public void onItemEvent(int i, TextPaint paint) {
	}

	public void setDefaultCommand(MenuEntry command) {
		defaultCommand = command;
	}

	public void readFlags(boolean flags[]) {
	}

	/**
	 * The index is recorded only when flag is set and at most one command exists; the list
	 * selection moves in every case.
	 */
	public void setSelectedIndex(int i, boolean flag) {
		if (flag && commands.size() <= 1)
			selectedIndex = i;
		listView.setSelection(i);
		listView.postInvalidate();
	}

	public void refresh() {
		listView.postInvalidate();
	}

	/**
	 * Once the title is attached, only its progress is updated; before that, a new title view is
	 * built and attached only in dialog layout.
	 */
	public void onAction(LoadingToast loadingtoast) {
		if (titleAttached)
			titleView.setProgress(loadingtoast);
		else {
			titleView = new LoadingView(viewKey);
			if (dialog != null) {
				dialog.setCustomTitle(titleView);
				titleAttached = true;
			}
		}
	}

	/** true while the title shows a loading toast (onAction with a toast, until onAction(null)) */
	public boolean isLoading() {
		return titleView != null && titleView.getProgress() != null;
	}

	public int size() {
		return listView.getCount();
	}

	private boolean hasPanel() {
		return dialog != null;
	}

	/**
	 * True only when a stored mode exists and "true" coincides with a dialog. Example: a dialog
	 * built from stored "false" gives false, and after treeViewCommand stores "true" it gives
	 * true. Store errors give false.
	 */
	public boolean isPersistedMode() {
		boolean result = false;
		try {
			String stored = PropertyStore.getInstance().getString(
					"PROPERTY_VIEW_MODE" + viewKey);
			if (stored != null && hasPanel() == stored.equals("true"))
				result = true;
		} catch (Exception exception) {
		}
		return result;
	}

	public String getTitle() {
		return viewKey;
	}

	// SettingsStore, under its names ------------------------------------

	public int add(String label, BitmapHolder icon) {
		return addItem(label, icon);
	}

	public int addEntry(String key, String label, BitmapHolder icon) {
		return addTitledItem(key, label, icon);
	}

	public int getFlags(boolean flags[]) {
		return getCheckedIndex(flags);
	}

	public String getLabel(int i) {
		return getItemText(i);
	}

	public void setEntry(int i, String label, BitmapHolder icon) {
		updateItem(i, label, icon);
	}

	public void setFlag(int i, boolean flag) {
		setSelectedIndex(i, flag);
	}

	/**
	 * Returns the selected index, so -1 until one is recorded.
	 */
	public int count() {
		return getSelectedIndex();
	}

	public void setTitle(String s) {
		if (dialog != null)
			dialog.setTitle(s);
	}

	/**
	 * Dialog layout dismisses the dialog; an embedded container that is a MapLifecycle is stopped.
	 */
	public void onClose() {
		if (dialog != null)
			dialog.dismissDialog();
		else if (containerView instanceof MapLifecycle)
			((MapLifecycle) containerView).stop();
	}

	public Object getKey() {
		return dialog != null ? dialog : containerView;
	}

	public Object getPayload() {
		return listView;
	}

	/**
	 * Static route into the instance dispatchCommand for callers that hold an owner.
	 */
	static void dispatchDefault(ActionListView owner, MenuEntry command, NotificationTarget target) {
		owner.dispatchCommand(command, target);
	}

	/** The same under the name ChoiceDialogListener calls. */
	static void dispatchCommand(ActionListView owner, MenuEntry command, NotificationTarget target) {
		dispatchDefault(owner, command, target);
	}

	/**
	 * Without a listener nothing happens, including the mode toggles. The toggles store the other
	 * layout and close the view, and other commands go to the listener. Exceptions from the store
	 * or the listener are swallowed.
	 */
	void dispatchCommand(MenuEntry command,
			NotificationTarget target) {
		EventListener eventlistener = listener;
		try {
			if (eventlistener != null)
				if (command == flatViewCommand) {
					PropertyStore.getInstance().setString(
							"PROPERTY_VIEW_MODE" + viewKey, "false");
					refreshAndNotify();
				} else if (command == treeViewCommand) {
					PropertyStore.getInstance().setString(
							"PROPERTY_VIEW_MODE" + viewKey, "true");
					refreshAndNotify();
				} else
					listener.onEvent(command, target);
		} catch (Exception exception) {
		}
	}

	/**
	 * Closes the view and shows a long toast asking to reopen it, because the constructor reads
	 * the stored mode only when the view is built.
	 */
	private void refreshAndNotify() {
		onClose();
        Toast.makeText(
                MIDlet.context,
                "F\u00fcr die \u00c4nderung ist die Ansicht erneut zu \u00f6ffnen.",
                Toast.LENGTH_LONG).show();
	}

	public void setLayoutMode(AccessRule mode) {
	}

	public AccessRule getLayoutMode() {
		return layoutMode;
	}

	public String getTypeName() {
		return getClass().getName();
	}

}
