package unnamed;

import java.util.Vector;

/**
 * Looks a place text up in the given sources, off the UI thread, and lets the user pick one of
 * the places found. A single place is taken at once, several are listed: as a dialog with
 * FLAG_MODAL, else embedded in the screen. FLAG_CLOSE closes the list after the choice. No place
 * found, or going back from the list, ends in hide().
 */
public abstract class SelectionDialog implements EventListener, Runnable {
	public static final int FLAG_CLOSE = 1;
	public static final int FLAG_MODAL = 2;

	private final int flags;
	private final String title;
	private ObjectArrayList sources;
	private String location;
	private Vector places = new Vector();
	private boolean loaded;
	private IndexedList list;

	public SelectionDialog(int flags, String title) {
		this.flags = flags;
		this.title = title;
	}

	/**
	 * The sources are NamedFactory instances whose load gives an ItemSource of places.
	 */
	public void setItems(ObjectArrayList sources) {
		this.sources = sources;
	}

	/**
	 * Starts the lookup of the text; the result is shown on the UI thread.
	 */
	public void setLocation(String location) {
		this.location = location;
		this.loaded = false;
		Dispatcher.submit(this);
	}

	public void run() {
		if (!loaded) {
			places.removeAllElements();
			for (int i = 0; sources != null && i < sources.size(); i++) {
				try {
					ItemSource found = ((NamedFactory) sources.get(i)).load(location);
					while (found != null && found.isReady()) {
						places.addElement(found.getDetails());
					}
				} catch (Exception e) {
					Log2.logException(AppStrings.LocationNotFoundMessage, e);
				}
			}
			loaded = true;
			AppController.postToUi(this);
		} else if (places.size() == 0) {
			Dialogs.showDialog(title, AppStrings.LocationNotFoundMessage);
			hide();
		} else if (places.size() == 1) {
			select(0);
		} else {
			list = new IndexedList(title, (flags & FLAG_MODAL) != 0 ? 3 : 3 | 0x10);
			for (int i = 0; i < places.size(); i++) {
				Cursor2 place = (Cursor2) places.elementAt(i);
				list.addItem(place.getName(), place.getIcon() != null ? IconCache.getIcon(place.getIcon()) : null);
			}
			list.setCommandListener(this);
			AppController.getDisplay().setCurrent(list);
		}
	}

	public void onEvent(MenuEntry entry, NotificationTarget source) {
		if (entry == AppController.defaultColors) {
			hide();
		} else if (list.getSelectedIndex() >= 0) {
			if ((flags & FLAG_CLOSE) != 0) {
				list.onClose();
			}
			select(list.getSelectedIndex());
		}
	}

	private void select(int index) {
		if (!onLocationSelected(getMapDescriptor(), ((Cursor2) places.elementAt(index)).getLocation())) {
			hide();
		}
	}

	/**
	 * The map the places are meant for, or null for any.
	 */
	public abstract MapDescriptor getMapDescriptor();

	/**
	 * Returns false when the place was not taken.
	 */
	public abstract boolean onLocationSelected(MapDescriptor descriptor, GeoPoint2 coordinate);

	public abstract void hide();
}
