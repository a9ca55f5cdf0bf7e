package unnamed;

/**
 * Konkretes MenuBar-Item
 */
class ScorerAdapter extends MenuBar
{
	/**
	 * Tatsaechlicher Besitzer
	 */
	final HotButtonBar owner;

	/**
	 * Konkretes MenuBar-Item
	 * 
	 * @param owner Besitzer des Items
	 * @param items Liste der Items
	 * @param orientation Anordnungsrichtung
	 */
	ScorerAdapter(HotButtonBar owner, GraphicsState[] items, Alignment2 orientation)
	{
		// The superclass receives the items first; owner is only read by callers, not by
		// measureItem.
		super(items, orientation);
		this.owner = owner;
	}

	/* SuperKlasse ueberschreiben */
	@Override
	public int measureItem(GraphicsState item)
	{
		// Size comes from the static HotButtonBar helper, so the result never depends on owner.
		return HotButtonBar.executeCommand(item);
	}
}
