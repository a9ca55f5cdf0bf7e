/*
 * Builds a place search form with a text field and a directory list, and pages through results
 * drawn from resultSource. A search action goes through runSearch, which stores the form state,
 * shows a loading toast and dispatches LoadTask3 with the query. loadResults reads forward and
 * loadPreviousPage reads backward, 16 summaries per page. Each page adds optional previous and
 * next rows to resultList and keeps the summaries in resultItems. Choosing a row leads to
 * openResult, which records the place in SearchHistory. It then either calls the subclass's
 * showResultsOn or dispatches a DeferredAction.
 */
package unnamed;

import java.util.Vector;

public abstract class SearchPanel extends OptionsDialog implements EventListener, ResultCallback2 {
	private GeoPoint2 userLocation;
	IndexedList resultList;
	ItemSource resultSource;
	private String lastQuery;
	/**
	 * Summaries of the current page in display order; a leading previous-page row in resultList
	 * has no entry here.
	 */
	private Vector resultItems = new Vector();
	SearchPanel rootPanel;
	ObjectArrayList selection;
	/**
	 * Set by showWaiting; while true, onEvent ignores every command except BACK_ACTION. It is
	 * cleared by showForm, activeResultList or a search action.
	 */
	private boolean waiting = false;
	FieldGroup selectionList;
	public static final MenuEntry OPEN_ITEM_ACTION;
	/**
	 * Assigned only by the no-argument constructor and cleared by clearInstance.
	 */
	private static SearchPanel instance;
	private static final MenuEntry CLEAR_ACTION;
	private static final MenuEntry SEARCH_ACTION;
	private static final MenuEntry NEXT_PAGE_ACTION;
	private static final MenuEntry PREV_PAGE_ACTION;
	private static final MenuEntry BACK_ACTION;
	private static int savedSelection;
	/**
	 * Count of rows in resultList before the first result (0 or 1), subtracted from a selected row
	 * index to reach resultItems.
	 */
	private int itemOffset;
	private int flags;
	/**
	 * Bit masks for the flags field, set to 1 and 2 in the static block so they can be combined.
	 */
	public static int FLAG_DIRECT_RESULT;
	public static int FLAG_SINGLE_RESULT;
	private String title3;
	private LabeledEditField searchField;

	public SearchPanel(int flags, String title3) {
		super(AppStrings.LocationSearchLabel);
		itemOffset = 0;
		selection = null;
		selectionList = null;
		onAction((LoadingToast)null);
		this.flags = flags;
		this.title3 = title3;
		rootPanel = this;
		searchField = new LabeledEditField(AppStrings.PlaceNameLabel, "", 32, 1);
		addButton(SEARCH_ACTION);
		searchField.setListener(CLEAR_ACTION);
		searchField.setModel(this);
		addItem(searchField);
		addItem(new TextItemView(5, 5));
		selectionList = new FieldGroup(AppStrings.PlaceDirectoryLabel, 1);
		addItem(selectionList);
		resetResultList();
		addButton(BACK_ACTION);
		setItemListener(this);
	}

	public static void clearInstance() {
		instance = null;
	}

	public static SearchPanel getInstance() {
		return instance;
	}

	public static IndexedList activeResultList() {
		if(instance != null && instance.resultList != null && instance.resultList.size() > 1) {
			instance.waiting = false;
			return instance.resultList;
		}
		return null;
	}

	/**
	 * Each element of names must be a NamedFactory. The copy keeps selection indices aligned with
	 * the rows of selectionList.
	 */
	public void setSelection(ObjectArrayList names) {
		selectionList.clear();
		ObjectArrayList copy = new ObjectArrayList();

		for (NamedFactory factory : (Iterable<NamedFactory>) names) {
			selectionList.addItem(factory.getName(), null);
			copy.append(factory);
		}

		selection = copy;
		if (selectionList.size() > 0) {
			selectionList.setSelectedIndex(0, true);
		}

		// Uses the same key under which runSearch stores the field and directory list.
		StateStore.loadState2("prop_lastsearch_state", saveState());
	}

	/**
	 * Selects the directory named like the given map, if the list holds one.
	 */
	public void setCurrentMap(String mapName) {
		for (int i = 0; selection != null && i < selection.size(); i++) {
			String name = ((NamedFactory) selection.get(i)).getName();
			// Compares only the part after the last slash, so "maps/Alps" matches "alps". A name
			// without a slash has lastIndexOf -1 and is compared whole.
			if (name.substring(name.lastIndexOf('/') + 1).equalsIgnoreCase(mapName)) {
				selectionList.setSelectedIndex(i, true);
				return;
			}
		}
	}

	public SearchPanel() {
		this(0, AppStrings.PlaceListLabel);
		instance = this;
	}

	public void startSearch(String query) {
		if(query != null) {
			lastQuery = query;
			runSearch(query);
		}
	}

	public void showForm() {
		AppController.getDisplay().setCurrent(this);
		waiting = false;
	}

	public void setUserLocation(GeoPoint2 userLocation) {
		this.userLocation = userLocation;
	}

	private void resetResultList() {
		if(resultList != null) {
			resultList.clear();
		}
		resultList = new IndexedList(title3, DeviceInfo2.isVendor(5) ? 1 : 3);
		resultList.setCommandListener(this);
		resultList.setFocusIndex(1);
		resultList.addCommand(BACK_ACTION);
	}

	private void runSearch(String query) {
		StateStore.storeState2("prop_lastsearch_state", saveState());
		onAction(new LoadingToast(AppStrings.SatelliteLabel + "..."));
		Dispatcher.execute(new LoadTask3(this, query));
	}

	private MenuItem2 createResultItem(Cursor2 summary) {
		PointTarget icon = IconCache.platform.listIcon;
		String distanceFormatted;
		if(userLocation != null) {
			// Divides the distance by 1000 and truncates, so 12750.0 becomes "[12km]"; with no
			// user location the column is empty.
			distanceFormatted = "[" + (int)(userLocation.distanceTo(summary.getPoint()) / 1000.0) + "km]";
		} else {
			distanceFormatted = "";
		}

		MenuItem2 item = new MenuItem2(summary.getTitle(), IconCache.getIcon(icon, ButtonState.Default, summary.getIconName()), distanceFormatted, -1, false, true);
		item.colors = new MenuEntry[]{OPEN_ITEM_ACTION};
		return item;
	}

	void loadResults(boolean more) {
		itemOffset = 0;
		resetResultList();
		resultItems.removeAllElements();
		// When more is true, the previous-page row is placed before reading. Otherwise it is added
		// after reading, at the top either way.
		if(more && resultSource.hasError()) {
			resultList.addCommand(PREV_PAGE_ACTION);
			resultList.insertItem(0, PREV_PAGE_ACTION.getText(), null);
			itemOffset = 1;
		}

		PointTarget icon = IconCache.platform.listIcon;
		int i = 0;

		// at most 16 results per page
		Cursor2 summary;
		while(resultSource.isReady()) {
			summary = resultSource.getDetails();
			MenuItem2 summary1 = this.createResultItem(summary);
			resultList.addEntry(summary1);
			resultItems.addElement(summary);
			// Stops after 16 items; anything left stays in resultSource, so the isReady check
			// below then adds a next-page row.
			if(++i == 16) {
				break;
			}
		}

		if(!more && resultSource.hasError()) {
			resultList.addCommand(PREV_PAGE_ACTION);
			resultList.insertItem(0, PREV_PAGE_ACTION.getText(), null);
			if(itemOffset == 0) {
				itemOffset = 1;
			}
		}

		if(resultSource.isReady()) {
			resultList.addCommand(NEXT_PAGE_ACTION);
			resultList.addItem(NEXT_PAGE_ACTION.getText(), null);
		}

		// With FLAG_SINGLE_RESULT set and exactly one result, the place opens directly and the
		// list is never shown.
		if(resultItems.size() == 1 && (this.flags & FLAG_SINGLE_RESULT) > 0) {
			summary = (Cursor2)resultItems.elementAt(0);
			openResult(summary.getTitle(), summary.getPoint());
		} else {
			int count = resultList.size();
			// Formatting and initial selection apply only when the list holds more than one row.
			if(count > 1) {
				for(int index = 0; index < count; ++index) {
					resultList.onItemEvent(index, AppController.plainSmallFont);
				}

				resultList.setSelectedIndex(0, true);
			}

			AppController.getDisplay().setCurrent(resultList);
		}

	}

	private void loadPreviousPage() {
		itemOffset = 0;
		resetResultList();
		resultItems.removeAllElements();
		int i = 0;

		// Reads backward and inserts each summary at index 0, so reading C, B, A leaves A, B, C in
		// page order.
		while(resultSource.hasError()) {
			Cursor2 summary = resultSource.getSummary();
			resultItems.insertElementAt(summary, 0);
			if(++i == 16) {
				break;
			}
		}

		int gridSize = resultItems.size();

		for(int i1 = 0; i1 < gridSize; ++i1) {
			Cursor2 summary1 = (Cursor2)resultItems.elementAt(i1);
			MenuItem2 item = this.createResultItem(summary1);
			resultList.addEntry(item);
		}

		if(resultSource.hasError()) {
			resultList.addCommand(PREV_PAGE_ACTION);
			resultList.insertItem(0, PREV_PAGE_ACTION.getText(), null);
			itemOffset = 1;
		}

		if(resultSource.isReady()) {
			resultList.addCommand(NEXT_PAGE_ACTION);
			resultList.addItem(NEXT_PAGE_ACTION.getText(), null);
		}

		if(resultList.size() > 1) {
			resultList.setSelectedIndex(0, true);
		}

		AppController.getDisplay().setCurrent(resultList);
	}

	public abstract boolean showResultsOn(MapDescriptor mapDescriptor, GeoPoint2 position);

	/**
	 * On vendor 5 a toast is placed over the list; elsewhere the list is cleared down to a single
	 * wait row. Either way, further commands are blocked until waiting clears.
	 */
	public void showWaiting() {
		if(DeviceInfo2.isVendor(5)) {
			resultList.onAction(new LoadingToast(AppStrings.LocationSearchLabel));
		} else {
			resultList.clear();
			resultList.addItem(AppStrings.PleaseWaitMessage, IconCache.getIcon("hourglass.svg"));
		}

		AppController.getDisplay().setCurrent(resultList);
		waiting = true;
		itemOffset = 0;
	}

	@Override
	public void onResult(MenuEntry command, TabPanel item) {
		if(command == CLEAR_ACTION) {
			searchField.setText("");
		}

	}

	@Override
	public void onEvent(MenuEntry command, NotificationTarget displayable) {
		try {
			// While title data is present, every command is ignored.
			if(this.getTitleData() != null) {
				return;
			}

			if(command == BACK_ACTION) {
				// Back from the result list with no query ever started returns to the form.
				// Otherwise the directory index is kept in savedSelection and the panel hides.
				if(displayable == resultList && lastQuery == null) {
					this.showForm();
				} else {
					savedSelection = selectionList.selectedIndex();
					this.hide();
				}
			} else {
				if(waiting) {
					return;
				}

				if(command == SEARCH_ACTION) {
					// A blank or whitespace-only query opens a dialog instead of searching.
					if(searchField.getText().trim().equals("")) {
						(new ButtonHandler(this, AppStrings.AddPointLabel, null, 0)).show();
					} else {
						runSearch(searchField.getText());
					}

					waiting = false;
				} else if(command == NEXT_PAGE_ACTION) {
					loadResults(false);
				} else if(command == PREV_PAGE_ACTION) {
					loadPreviousPage();
				} else if(command == OPEN_ITEM_ACTION) {
					int index = resultList.getSelectedIndex();
					// Converts the list row to a result index; with a previous-page row at 0, row
					// 3 maps to resultItems[2]. A negative value means the page row itself was
					// chosen.
					if(index - itemOffset >= 0) {
						Poi poi = ((Cursor2)resultItems.elementAt(index - itemOffset)).getPoi();

						if(poi != null) {
							TrackManager.openTrackListWith(null, SessionManager.createSessionTask(), poi);
						}
					}
				} else if(displayable == resultList) {
					int index = resultList.getSelectedIndex();
					String text = resultList.getItemText(index);
					// Page rows are recognised by their label text before a row is treated as a
					// result.
					if(text.equals(NEXT_PAGE_ACTION.getText())) {
						loadResults(false);
					} else if(text.equals(PREV_PAGE_ACTION.getText())) {
						loadPreviousPage();
					} else if(index - itemOffset >= 0) {
						Cursor2 summary = (Cursor2)resultItems.elementAt(index - itemOffset);
						openResult(text, summary.getPoint());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log2.logException(AppStrings.ErrorPositioningFailedMessage, e);
		}

	}

	private void openResult(String title, GeoPoint2 pos) {
		// An untitled result is recorded under the text form of its position.
		if(title == null) {
			title = pos.toString();
		}

		SearchHistory.instance.addEntry(new LocationEntry(title, pos));
		// With FLAG_DIRECT_RESULT set, the root panel shows the position at once; otherwise a
		// SelectionListener for it is handed to a deferred task.
		if((this.flags & FLAG_DIRECT_RESULT) != 0) {
			this.rootPanel.showResultsOn((MapDescriptor)null, pos);
		} else {
			SelectionListener listener = new SelectionListener(this, pos);
			Dispatcher.execute(new DeferredAction(this, listener, pos));
		}

	}

	public abstract MapDescriptor updateButtons();

	@Override
	public abstract void hide();

	/**
	 * Returns the directory list and the search field in that order, the pair stored under the
	 * last-search key.
	 */
	private Object[] saveState() {
		return new Object[]{this.selectionList, this.searchField};
	}

	static {
		OPEN_ITEM_ACTION = new MenuEntry(AppStrings.DetailsActionLabel, 8, 2);
		instance = null;
		CLEAR_ACTION = new DefaultTextBox("X");
		SEARCH_ACTION = new MenuEntry(AppStrings.SatelliteLabel, 4, 1);
		NEXT_PAGE_ACTION = new MenuEntry(AppStrings.PageForwardLabel, 1, 1);
		PREV_PAGE_ACTION = new MenuEntry(AppStrings.PageBackLabel, 1, 1);
		BACK_ACTION = AppController.defaultColors;
		savedSelection = 0;
		FLAG_DIRECT_RESULT = 1;
		FLAG_SINGLE_RESULT = 2;
	}
}
