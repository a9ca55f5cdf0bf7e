package unnamed;

class EntryRemover extends EntryList {
	final ViewConfig owner;

	EntryRemover(ViewConfig viewConfig) {
	owner=viewConfig;
	}

	@Override
	public void remove(Object object) {
		remove((InputEvent) object);
	}

	@Override
	public TreeNode2 createNode() {
		return createEntry();
	}

	public void remove(InputEvent event) {
		// A null entry means the event was already detached, so this only logs instead of removing
		// twice.
		if (event.entry == null) {
			ViewConfig.logger.warn("already removed {}", event);
		} else {
			super.remove(event.entry);
			// Clears the back reference after removal so a later call takes the warning branch.
			event.entry.owner = null;
		}
	}

	public MapLayer createEntry() {
		return new MapLayer();
	}
}
