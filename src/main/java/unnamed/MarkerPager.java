/*
 * The pager walks the entries in windows of PAGE_SIZE bounded by start and end, and keeps the
 * user's ticks in checked across pages and reloads. keepChecked must run before the page or the
 * entries change, which is why dispatch, loadNextChunk and the OK path all call it first. The
 * static instance holds the pager from create until a closing command or reset. The callback
 * receives it through setValue and hears of the close through reset.
 */
package unnamed;

import java.util.Vector;

/**
 * The dialer's address chooser: the contacts and message partners SendRequest.load() finds, shown
 * a page at a time as check boxes. "New Search" asks for the start of a name and shows the page
 * from the first match on; OK hands the checked entries to the holder given to create (as its
 * value, read back through getLoaded) and calls its reset.
 */
public class MarkerPager extends OptionsDialog implements EventListener {
	public static final MenuEntry INIT_EVENT = new MenuEntry(AppStrings.SatelliteLabel, 4, 1);
	static final MenuEntry searchCommand = new MenuEntry(AppStrings.NewSearchLabel, 8, 2);
	static final MenuEntry moreCommand = new MenuEntry(AppStrings.MoreLabel, 8, 3);
	static final int PAGE_SIZE = 20;

	/**
	 * create replaces it, and any closing command clears it, so at most one pager is held here.
	 */
	static MarkerPager instance;

	final ValueHolder2 callback;
	Vector entries;
	Vector loaded;
	/**
	 * The ticked entries, kept across pages and searches; on OK this same Vector becomes loaded.
	 */
	private final Vector checked = new Vector();
	String label;
	/**
	 * Index of the first search match for the next page to start at; 0 means continue from end.
	 */
	int resumeAt;
	/**
	 * start and end bound the entries on the page shown, end exclusive.
	 */
	int start;
	int end;
	private FieldGroup page;

	private MarkerPager(ValueHolder2 callback) {
		super(AppStrings.AddressesLabel);
		this.callback = callback;
		addButton(Dialogs.styleDefault);
		addButton(searchCommand);
		addButton(moreCommand);
		addButton(AppController.defaultColors);
		setItemListener(this);
	}

	public static MarkerPager create(ValueHolder2 callback) {
		instance = new MarkerPager(callback);
		callback.setValue(instance);
		return instance;
	}

	/** Drops the pager and its contacts (at shutdown). */
	public static void reset() {
		instance = null;
	}

	/**
	 * Shows the pager; with reload (or nothing read yet) the contacts are read again in the
	 * background, else the page from index from is shown.
	 */
	public void dispatch(boolean reload, int from) {
		AppController.getDisplay().setCurrent(this);
		if (reload || entries == null) {
			keepChecked();
			onAction(new LoadingToast(AppStrings.LoadingContactsMessage));
			// The list is filled off the UI thread; the loading toast stays until loadNextChunk
			// clears it.
			Dispatcher.post(new ContactSearchTask(this));
		} else {
			// Setting end makes loadNextChunk start the page at from, unless a search match is
			// pending in resumeAt.
			end = from;
			loadNextChunk();
		}
	}

	/**
	 * Shows the next page: from the first match of a search (resumeAt) or else from where the
	 * last page ended; after the last page the first comes again.
	 */
	void loadNextChunk() {
		onAction((LoadingToast) null);
		keepChecked();
		if (resumeAt > 0) {
			start = resumeAt;
			resumeAt = 0;
		} else {
			start = end;
		}
		// Wraps to the first page; e.g. with 45 entries the pages are 0-20, 20-40 and 40-45, then
		// 0-20 again.
		if (start >= entries.size()) {
			start = 0;
		}
		end = Math.min(start + PAGE_SIZE, entries.size());
		clearItems();
		page = new FieldGroup(AppStrings.AddressesColonLabel, 2);
		for (int i = start; i < end; i++) {
			KeyValuePair2 entry = (KeyValuePair2) entries.elementAt(i);
			page.add(entry.key, null);
			// A box is ticked when an equal entry was checked before, so ticks survive moving
			// between pages.
			page.setChecked(i - start, indexOfChecked(entry) >= 0);
		}
		addItem(page);
	}

	/** Keeps the entries checked on the page shown, so that other pages can be looked at. */
	private void keepChecked() {
		if (page != null) {
			for (int i = 0; i < page.size(); i++) {
				// Page row i is entry start + i, so start must still describe the page shown; that
				// is why this runs before start changes.
				KeyValuePair2 entry = (KeyValuePair2) entries.elementAt(start + i);
				int at = indexOfChecked(entry);
				if (page.isChecked(i) && at < 0) {
					checked.addElement(entry);
				} else if (!page.isChecked(i) && at >= 0) {
					checked.removeElementAt(at);
				}
			}
			// Dropping the page makes a second call do nothing until a new page is built.
			page = null;
		}
	}

	/** Entries read again by a new search are new objects: they match by name and address. */
	private int indexOfChecked(KeyValuePair2 entry) {
		for (int i = 0; i < checked.size(); i++) {
			KeyValuePair2 c = (KeyValuePair2) checked.elementAt(i);
			if (c.key.equals(entry.key) && c.value.equals(entry.value)) {
				return i;
			}
		}
		return -1;
	}

	/** The entries checked when OK was chosen, null before that or after Back. */
	public Vector getLoaded() {
		return loaded;
	}

	public void onEvent(MenuEntry command, NotificationTarget target) {
		if (command == moreCommand) {
			loadNextChunk();
		} else if (command == searchCommand) {
			AppController.getDisplay().setCurrent(new FilterPanel(this));
		} else {
			// Every other command closes the pager; only OK (Dialogs.styleDefault) fills loaded,
			// so Back leaves it null.
			loaded = null;
			if (command == Dialogs.styleDefault) {
				keepChecked();
				loaded = checked;
			}
			instance = null;
			callback.reset();
		}
	}
}
