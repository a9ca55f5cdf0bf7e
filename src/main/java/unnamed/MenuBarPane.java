package unnamed;

public abstract class MenuBarPane extends MenuPane {

	private MapIconItem homeButton = new MapIconItem(0, "home.svg", "MENU",       9,true);
	private MapIconItem searchButton = new MapIconItem(1, "search.svg", "SUCHE",  9, true);
	private MapIconItem zoomButton = new MapIconItem(2, "zoom.svg", "ZOOM", 9, true);
	private MapIconItem trackButton = new MapIconItem(3, "track.svg", "TRACK",   9, true);
	private MapIconItem wayPointButton = new MapIconItem(4, "wp.svg", "WP",       9,true);
	private MapIconItem nmsButton = new MapIconItem(5, "nms.svg", "NMS",   9, true);
	private MapIconItem saveButton = new MapIconItem(6,  "download.svg", "SPEICHERN", 9, true);
	
	
	public MenuBarPane(int screenWidth, int leftBarY)
	{
		super(null, screenWidth, leftBarY);

		dispatchClick(screenWidth, leftBarY);
	}
	
	
	public abstract int getZoomStep();
	
	public abstract void zoom(int adjust);

	public MapIconItem updateActiveView() {
		return homeButton;
	}

	public MapIconItem hasHiddenSelectable() {
		return searchButton;
	}

	
	public MapIconItem showDownPopup() {
		return trackButton;
	}
	
	public MapIconItem showUpPopup() {
		return wayPointButton;
	}
	
	public MapIconItem getSaveButton() {
		return saveButton;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.MenuPane#moveTo(int, int)
	 */
	@Override
	public void moveTo(int x, int y) 
	{
		super.moveTo(x, y);
		try {
			dispatchClick(x, y);
		} catch (Exception e) {
			Log2.logLine("MenuBarPane_Main.initSize: " + e.toString());
		}
	}



	/**
	 * Lays out the buttons that fit the current layout.
	 * @param x
	 * @param y
	*/
	private void dispatchClick(int x, int y) {
		MapIconItem []  p;	
		
		if (AppPlatform.instance.isCompactLayout()) {
			p = new MapIconItem[] {  homeButton, searchButton, saveButton, zoomButton, trackButton, wayPointButton};
		} else {
			MapIconItem nextButton = this.nextButton;
			
			// Without the compact layout, the next button is added when there is no room for six
			// items or touch is off.
			if (hasRoomFor(6) && AppController.use3d) {
				p = new MapIconItem[] {  homeButton, searchButton, saveButton, zoomButton, trackButton, wayPointButton,  nmsButton};
			} else {
				p = new MapIconItem[] {  homeButton, searchButton, saveButton, zoomButton, trackButton, wayPointButton,  nmsButton, nextButton};
			}
			
			
		} 

		// The last index is passed to layoutItems together with the array.
		layoutItems(p, p.length-1);	
	}

	/**
	 * Called when a map item gets selected.
	 */
	public void onItemSelected(MapDescriptor mapWidget) {
		// Show submenu, if zoom button
		showZoomMenu(mapWidget);
	}
	
	public void hideMenu() {
		setMenuVisible(false);
	}

	/**
	 * Stops the animation if value is true, else moves the selection
	 * out of range.
	 * @param value
	 */
	public void setMenuVisible(boolean value) {
		if (value==true) {
			super.animating=false;
		} else {
			// A very large index moves the selection past every item so none is shown as selected.
			selectItem(1000000);
		}
	}
	
	/**
	 * Resets the menu to the start position.
	 */
	public void resetMenu() {
		super.animating=false;
		reset();
		selectItem(0);
	}

	/**
	 * Attaches a zoom popup to the zoom button, if the selected map
	 * supports it and the button has none yet.
	 * 
	 * @param selectedItem
	 */
	private void showZoomMenu(MapDescriptor selectedItem) 
	{
		MapFile mif = (selectedItem instanceof MapFile) ? (MapFile) selectedItem : null;
		
		// A popup is built only once per button, on the first selection of a map with flag 16.
		if ( selectedItem.hasFlag16() && zoomButton.getUserData()==null) {
		
			ValueSelector zoompop = new ZoomAdjuster(this);
			
			int defaultIndex=0;
			// Read the configured default zoom entry.
			try {
				// A configured value of "1" selects entry 0, any other value entry 1; on failure
				// the default stays 0.
				defaultIndex = PropertyStore.getInstance().getStringOrDefault("prop_3d_zoom", "1"
						).equals("1") ? 0 : 1;
			} catch (Exception e) {
			}

			zoompop.setOwner(this);
			
			if (mif != null) {
				
				NamedType [] types = mif.getEntries();
				
				if (types.length <=1) {
					zoompop.addItem(
							IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "map.svg" ),
							"1:1", new Integer(0)
					);
				} else {
					// Entries are added in reverse order, so the last entry is listed first with
					// its own index as data.
					for (int i = 0; i < types.length; i++) {
						int j=types.length -i -1 ;
						
						zoompop.addItem(
								IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "map.svg" ),
								types[j].type, new Integer(j));
					}
				}
			}

			// The zoom entry carries -2 as data so it differs from entry indexes, which are 0 or
			// more.
			zoompop.addItem(
					IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "map.svg" ), 
					"Zoom(+) 2x  ", new Integer(-2));
			
			zoompop.build();
			
			zoompop.setDefaultIndex(defaultIndex,true);
			zoomButton.setUserData(zoompop);
		}
	}	

}
