package unnamed;

/**
 * Ueberschreibt die Defaultklasse, um eigene Zeilen zu verwenden
 */
class ItemProvider extends ScreenView
{
	final MapOverlay owner;

	/**
	 * Default-Konstruktor
	 * @param owner Besitzer der Liste
	 * @param view Ziel der Gesten
	 * @param canvas Zeichenflaeche
	 */
	ItemProvider(final MapOverlay owner, Context3 view,
								  AnchoredPosition canvas)
	{
		super(view, canvas);
		this.owner = owner;
	}

	/**
	 * Erzeugt einen Eintrag der Liste und ordnet diesem sein Bild zu
	 * (falls es nicht bereits existiert).
	 * @param index Index des Eintrags (0..Anzahl)
	 * @return Eintrag, oder null
	 */
	@Override
	protected ServiceEntry createPage(int index)
	{
		// Every failed check falls through to null: no source, no list, index out of range or a
		// null entry.
		if (owner.route != null)
		{
			final ObjectArrayList entries = owner.route.getItems();

			if (entries != null && index < entries.size())
			{
				final Poi entry = (Poi) entries.get(index);

				if (entry != null)
				{
					/* Name holen */
					String name = entry.getPositionName();
					GeoPoint2 coord = entry.getLocation().getNode();

					/* Eintrag erzeugen */
					Coordinate point = new Coordinate();
					point.x = coord.getX();
					point.y = coord.getY();
					ServiceEntry row = new ServiceEntry("", "", point);

					/* Nur bild zeichnen, wenn benoetigt */
					if (entry.getCount() > 0 || owner.selectedIndex == index || name != null)
					{
						/* Bild bestimmen */
						BitmapHolder bmp;

						// Clusters share the owner's single icon; other entries take a
						// selection-dependent icon by name.
						if (entry instanceof PoiCluster)
						{
							bmp = owner.symbol;
						}
						else
						{
							/* Icon des Eintrags */
							bmp = IconCache.getPoiIcon(name, owner.selectedIndex == index);
						}

						if (bmp != null)
						{
							/* Bild fuer dieses Item suchen -> aus Cache moeglich */
							AnchoredPosition canvas = owner.getItemView(bmp);

							/* Nicht im Cache? -> Zeichenflaeche erzeugen und merken */
							if (canvas == null)
							{
								owner.putItemView(bmp, canvas = new AnchoredPosition(new BitmapTexture(bmp.bitmap),
																	  AnchorPoint.BOTTOM_CENTER));
							}

							/* Zeichenflaeche hinzufuegen */
							if (canvas != null)
								row.setConnection(canvas);
						}
					}

					return row;
				}
			}
		}

		/* Kein Element! */
		return null;
	}

	/**
	 * Methode, die die Anzahl der Eintraege ermittelt liefert
	 * @return Anzahl der Items
	 */
	@Override
	public int getPageCount()
	{
		if (owner.route != null)
		{
			// Refreshes the owner's cached list on every count query; createPage fetches its own
			// list, so both can differ if the source changes.
			owner.items = owner.route.getItems();

			if (owner.items != null)
				return owner.items.size();
		}

		return 0;
	}
}
