package unnamed;

import java.util.Vector;

/**
 * A host providing a centralized interface for multiple items. It offers a similar set of operations which mimic that
 * of a "composite" pattern.
 */
public class ToolbarHost implements Hittable {

	/**
	 * The y-position.
	 */
	private int originY;

	/**
	 * The x-position.
	 */
	private int originX;

	/**
	 * Number of managed items.
	 */
	private int childCount;

	/**
	 * Collection of managed items.
	 */
	private Vector children = new Vector();

	/**
	 * Adds a new item to the host.
	 *
	 * @param item
	 *            the item to be added
	 */
	public void addChild(Hittable item) {
		// remove existing
		removeChild(item);

		// set origin
		if (originX > 0) {
			// Removing first keeps each item once and moves a re-added item to the end, where hit
			// tests look first. An origin with x 0 or less counts as unset, so new items keep
			// their own position then.
			item.moveTo(originX, originY);
		}

		// insert new
		children.addElement(item);

		// track actual size
		childCount = children.size();
	}

	/**
	 * Removes an item from the host.
	 *
	 * @param item
	 *            the item to be removed
	 */
	public void removeChild(Hittable item) {
		// remove existing
		children.removeElement(item);

		// track actual size
		childCount = children.size();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param o
	 *            {@inheritDoc}
	 */
	@Override
	public boolean contains(GraphicsCanvas o) {
		// Every item is checked with no early exit; items not ready are skipped.
		boolean result = false;

		// forward call
		for (int i = 0; i < childCount; i++) {
			// Loops use childCount, which addChild and removeChild reset to children.size() after
			// every change.
			Hittable item = (Hittable) children.elementAt(i);

			if (item.isReady() && item.contains(o)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Applies the currently set origin to all items.
	 */
	public void applyOrigin() {
		// Same x > 0 gate as addChild.
		if (originX > 0) {
			moveTo(originX, originY);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param x
	 *            {@inheritDoc}
	 * @param y
	 *            {@inheritDoc}
	 */
	@Override
	public void moveTo(int x, int y) {
		// track for newly inserted
		originX = x;
		// Stored even with no items, so items added later get this origin.
		originY = y;

		// forward call
		for (int i = 0; i < childCount; i++) {
			Hittable item = (Hittable) children.elementAt(i);

			item.moveTo(x, y);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param x
	 *            {@inheritDoc}
	 * @param y
	 *            {@inheritDoc}
	 */
	@Override
	public boolean isVisibleAt(int x, int y) {
		boolean result = false;

		// Searches from the last added item, so later items count as on top; stops at the first
		// match.
		for (int i = childCount - 1; i >= 0; i--) {
			Hittable item = (Hittable) children.elementAt(i);

			if (item.isVisibleAt(x, y)) {
				result = true;

				break;
			}
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param a
	 *            {@inheritDoc}
	 */
	@Override
	public void setActive(boolean a) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param x
	 *            {@inheritDoc}
	 * @param y
	 *            {@inheritDoc}
	 */
	@Override
	public boolean isHit(int x, int y) {
		boolean result = false;

		// check top-most to bottom
		for (int i = childCount - 1; i >= 0; i--) {
			Hittable item = (Hittable) children.elementAt(i);

			if (item.isHit(x, y)) {
				result = true;

				break;
			}
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return {@inheritDoc}
	 */
	@Override
	public boolean isReady() {
		// The host itself is always ready; readiness is checked per item in contains.
		return true;
	}
}
