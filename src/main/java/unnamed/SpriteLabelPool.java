package unnamed;

/**
 * Pool holding SpriteLabels.
 */
final class SpriteLabelPool extends ObjectPool2 {
	/**
	 * Inits a new SpriteLabelPool.
	 *
	 * @param maxItems
	 *            the maxItems.
	 */
	SpriteLabelPool(final int maxItems) {
		super(maxItems);
	}

	/**
	 * Resets the given item.
	 * 
	 * @param m
	 *            the item.
	 */
	@Override
	protected boolean accepts(final LinkedItem m) {
		// resetItem always returns true here, so every returned label is accepted after its label
		// and style are cleared.
		return resetItem((SpriteLabel) m);
	}

	/**
	 * Creates a new item.
	 * 
	 * @return the item.
	 */
	@Override
	protected LinkedItem createItem() {
		return newItem();
	}

	/**
	 * Inits a new SpriteLabel.
	 * 
	 * @return an empty SpriteLabel-instance.
	 */
	protected SpriteLabel newItem() {
		// Subclasses can override this to supply another SpriteLabel type; createItem always goes
		// through it.
		return new SpriteLabel();
	}

	/**
	 * Clears the given label.
	 * 
	 * @param g
	 *            the label.
	 */
	protected boolean resetItem(final SpriteLabel g) {
		// drop reference
		g.key = null;

		// drop cache
		g.style = null;

		// safe
		return true;
	}
}
