package unnamed;

/**
 * Klasse zur Anzeige von Daten des aktuellen Kartenausschnitts
 */
public class ScaleBar
{
	private MenuItemView scaleLabel;

	/**
	 * Dialog zur Anzeige
	 */
	private OptionsDialog infoDialog;
	
	/**
	 * Map
	 */
	private RouteSource map;

	public RouteSource getMap() {
		return map;
	}

	/**
	 * Klasse zur Anzeige von Daten des aktuellen Kartenausschnitts
	 * @param referenceMap aktuelle Karte
	 */
	public ScaleBar (RouteSource referenceMap)
	{
		map = referenceMap;
	}
	
	/**
	 * Does nothing until create() has built the label, so earlier distance updates are dropped.
	 */
	public void setDistance (double genauigkeit){
		if (scaleLabel != null)
			scaleLabel.setText2(formatDistance(genauigkeit));
	}

	private static String formatDistance(double mp){
		// Rounds to the nearest ten metres, e.g. 47.3 gives 5 and then 50m, 44.9 gives 40m; half
		// values round upward.
		int m = (int) (mp / 10. + 0.5);
		m *= 10;
		return  "" + m + "m";		
	}
	
	/**
	 * Erzeugt die Scale-Anzeige
	 */
	public void create()
	{
		/* Dialog erzeugen */
		this.infoDialog = new OptionsDialog("Info");

		/* Bild Erzeugen */
		BitmapHolder bmp;
		// The icon is drawn at three times the configured icon size.
		final int iconSize = ResourceLoader2.getIconSize();

		/* Icon zeichnen */
		bmp = IconCache.getIcon(new PointTarget(iconSize * 3, iconSize * 3, ImageFitMode.NoBoxCenter), ButtonState.Active, this.map.getSettings().getIcon());

		/* Liste Aufbauen */
		ListItemView map_list = new ListItemView(null, bmp, 0, "");
		MenuItemView map_title = new MenuItemView(null, this.map.getTitle());
		map_title.scaleText(1F);

		/* Liste erzeugen */
		new FieldSet(new IndexedTarget[]{
						 new IndexedTarget(map_list, 30), new IndexedTarget(map_title, 60),
					 }).addTo(infoDialog);
		
		// The label starts empty and stays blank until setDistance is called after create().
		scaleLabel = new MenuItemView(null, "");
		
		/* Liste Anhaengen */
		this.infoDialog.addItem(scaleLabel);

		/* Info-Screen anzeigen */
		this.infoDialog.onItemClickPresenter(AppController.getInstance().canvas, 10, new TargetToggle(AnchorMode.ShiftFromTop).setEnabled(true));

	}

	/**
	 * Blendet den Kartenmasstab wieder aus
	 */
	public void dismiss()
	{
		/* Info-Screen ausblenden */
		if (this.infoDialog != null)
			this.infoDialog.closeContextMenu();
	}
}
