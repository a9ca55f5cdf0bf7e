package unnamed;

/**
 * Filter fuer Tile-Objekte um Kartenbilder zu veraendern
 */
class TransformFilter implements ResultListener3
{
	/**
	 * The static counter is never changed here.
	 */
	private static int instances = 0;

	private int drawnCount;

	/**
	 * Skalierung und Versatz, mit denen die Koordinaten umgerechnet werden
	 */
	public float scale, offsetX, offsetY;

	/* Zeiger auf das End-Element */
	private ResultListener3 delegate;

	/**
	 * Erzeugt eine neue Instanz der Filter-Klasse. Filter koennen beliebig geschachtelt werden und
	 * reichen Events immer an das Eltern-Element weiter
	 * 
	 * @param terminal Element, was eigentlich gemeldet werden soll
	 */
	public TransformFilter(ResultListener3 terminal)
	{
		delegate = terminal;
	}

	/**
	 * Wurde das Canvas genutzt?
	 * 
	 * @return true -> war unbenutzt
	 */
	public boolean isUnused()
	{
		return (this.drawnCount == 0);
	}

	/**
	 * Transformiert die Koordinaten und reicht sie weiter
	 */
	@Override
	public void onEvent(ReusableBuffer geometria)
	{
		int count = geometria.size();

		/* Skalierung aktiv? */
		if (scale > 1)
		{
			/* Zoom aktiv? -> skalieren! */
			for (int i = 0; i < geometria.points.length; i += 2)
			{
				/* Offset beachten */
				float x = geometria.points[i + 0];
				float y = geometria.points[i + 1];

				/* Skalierung auf Bild anwenden */
				geometria.points[i + 0] = (x - this.offsetX) * scale;
				geometria.points[i + 1] = (y - this.offsetY) * scale;
			}
		}

		/* weiterreichen */
		delegate.onEvent(geometria);

		/* Wurde ein Item aufgenommen? -> zaehlen */
		if (count > 0)
		{
			this.drawnCount++;
		}
	}

	/**
	 * Gesamtes Interface 1/1 durchreichen
	 * 
	 * @param holder TileStatus
	 */
	@Override
	public void onEventWith(TileStatus holder)
	{
		delegate.onEventWith(holder);
	}
}
