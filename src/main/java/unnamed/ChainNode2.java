package unnamed;

/**
 * Listenelement
 */
class ChainNode2
{
	/* naechstes Objekt */
	ChainNode2 next;

	/* Liste an Shadern */
	Drawable3[] items;

	/* Anzahl Shader */
	int count;

	/* weitere Objekte */
	ArrayKey extra;

	/**
	 * Nodes form a singly linked list through next; renderer is fixed per node.
	 */
	final TileRenderer renderer;

	ChainNode2(final TileRenderer tiled)
	{
		this.renderer = tiled;
	}
}
