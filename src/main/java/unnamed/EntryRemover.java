/*
 * PrefixTree whose item values are TileNodes: setting a value removes that node's layer, and new
 * nodes are MapLayer instances.
 */
package unnamed;

class EntryRemover extends PrefixTree {
	final ViewConfig owner;

	EntryRemover(ViewConfig viewConfig) {
	owner=viewConfig;
	}

	@Override
	public void setItemValue(Object object) {
		remove((TileNode) object);
	}

	@Override
	public TreeNode2 createNode() {
		return createEntry();
	}

	public void remove(TileNode event) {
		// A null layer value marks a layer already removed, so a repeat call only logs a warning.
		if (event.layer.value == null) {
			ViewConfig.logger.warn("already removed {}", event);
		} else {
			super.remove(event.layer);
			event.layer.value = null;
		}
	}

	public MapLayer createEntry() {
		return new MapLayer();
	}
}
