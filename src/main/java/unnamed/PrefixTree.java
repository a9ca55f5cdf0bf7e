package unnamed;

/**
 * Quadtree over tile coordinates. index counts items stored at or below a node; depth holds a
 * child's slot 0 to 3 in its parent; root holds the parent, or the next free node while on the
 * free list.
 */
public abstract class PrefixTree {
	/** The tree root. */
	protected final TreeNode2 root;

	/** The free node. */
	protected TreeNode2 freeNode;

	/**
	 * Inits a new PrefixTree.
	 */
	public PrefixTree() {
		root = createNode();
		// The tree root sits in no parent slot; -1 matches none of the slot cases, and it is its
		// own parent.
		root.depth = -1;
		root.root = root;
	}

	/**
	 * Checks whether the specified x and y parameters are valid. They have to be inside [0, size) (excluding upper)
	 * limit.
	 * 
	 * @param x
	 *            the x-coordinate.
	 * @param y
	 *            the y-coordinate.
	 * @param size
	 *            the size.
	 */
	static void checkPosition(int x, int y, int size) {
		// test if valid tile x/y???
		if (x < 0 || x >= size || y < 0 || y >= size) {
			// Both coordinates must lie in [0, size); failures throw before any count changes.
			throw new IllegalArgumentException("invalid position " + x + "/" + y
					+ "/" + (size >> 1));
		}
	}

	/**
	 * Gets the node stored under given coordinates. The provided zoomLevel generates the coordinates-border.
	 * 
	 * @param x
	 *            the x-coordinate.
	 * @param y
	 *            the y-coordinate.
	 * @param zoomLevel
	 *            the zoom level.
	 * @return the node.
	 */
	public TreeNode2 getOrCreateNode(int x, int y, int zoomLevel) {
		// extents
		final int max = 1 << zoomLevel;

		// test if valid tile x/y???
		checkPosition(x, y, max);

		TreeNode2 current = root;
		// Bits are read from the most significant down: x 5, y 3, zoom 3 gives slots 1, 2, 3. Zoom
		// 0 skips the loop and returns the tree root itself.
		for (int depth = zoomLevel - 1, mask = 0; depth >= 0; depth--) {
			// calc index within level
			mask = ((x >> depth) & 1) | (((y >> depth) & 1) << 1);
			// Each call counts one more item on every node of the path, even for an existing tile,
			// so remove must be called once per call.
			current.index++;

			// lookup the matching TreeNode for given position
			TreeNode2 child = null;
			switch (mask) {
			case 0:
				// Slot 0 maps to secondChild and 1 to firstChild; the insert switch and remove
				// must keep this same mapping.
				child = current.secondChild;
				break;
			case 1:
				child = current.firstChild;
				break;
			case 2:
				child = current.thirdChild;
				break;
			case 3:
				child = current.fourthChild;
				break;
			default:
				break;
			}

			// case: child is not yet existing
			if (child == null) {
				// recycle child-node
				if (freeNode != null) {
					// take from recycler
					child = freeNode;
					// The free list is chained through root.
					freeNode = freeNode.root;
				} else {
					// create a new node
					child = createNode();
				}

				// init
				child.index = 0;
				// The slot is stored so remove can clear the right parent field.
				child.depth = (byte) mask;
				child.root = current;

				// insert above
				switch (mask) {
				case 0:
					child.root.secondChild = child;
					break;
				case 1:
					child.root.firstChild = child;
					break;
				case 2:
					child.root.thirdChild = child;
					break;
				case 3:
					child.root.fourthChild = child;
					break;
				default:
					break;
				}
			}

			// walk down
			current = child;
		}

		// item added
		current.index++;

		// ready
		return current;
	}

	/**
	 * Gets the value stored under given coordinates. The provided zoomLevel generates the coordinates-border.
	 * 
	 * @param x
	 *            the x-coordinate.
	 * @param y
	 *            the y-coordinate.
	 * @param zoomLevel
	 *            the zoom level.
	 * @return the value or null.
	 */
	public Object find(int x, int y, int zoomLevel) {
		// extents
		final int max = 1 << zoomLevel;

		// test if valid tile x/y???
		checkPosition(x, y, max);

		TreeNode2 current = root, child;
		Object result = null;
		// Read-only: no counts change and a missing branch returns null. Zoom 0 skips the loop and
		// always returns null.
		for (int depth = zoomLevel - 1, mask; depth >= 0; depth--) {
			// calc index within level
			mask = ((x >> depth) & 1) | (((y >> depth) & 1) << 1);

			// lookup the matching TreeNode for given position
			child = null;
			switch (mask) {
			case 0:
				child = current.secondChild;
				break;
			case 1:
				child = current.firstChild;
				break;
			case 2:
				child = current.thirdChild;
				break;
			case 3:
				child = current.fourthChild;
				break;
			default:
				break;
			}

			// case: entry not found
			if (child == null) {
				break;
			} else if (depth == 0) {
				// if this is the finest level - check if there is a value for
				// this node
				result = child.value;
				break;
			}

			// walk down
			current = child;
		}

		return result;
	}

	/**
	 * Removes the given node from the tree.
	 * 
	 * @param current
	 *            the node.
	 * @return true.
	 */
	public boolean remove(TreeNode2 current) {
		// decrement items
		for (TreeNode2 parent; current != root; current = parent) {
			// Walks parent links up to the tree root, whose count is decremented separately after
			// the loop. Reaching null means the chain does not lead to the tree root.
			if (current == null) {
				throw new IllegalStateException("Item not in index");
			}

			parent = current.root;
			// A count reaching zero detaches the node from its parent and pushes it on the free
			// list; its value stays until reuse, which resets only index, depth and root.
			current.index--;

			// case #1.) leaf
			if (current.index == 0) {
				// remove from parent
				switch (current.depth) {
				case 0:
					parent.secondChild = null;
					break;
				case 1:
					parent.firstChild = null;
					break;
				case 2:
					parent.thirdChild = null;
					break;
				case 3:
					parent.fourthChild = null;
					break;
				default:
					break;
				}

				// add to recycler
				current.root = freeNode;
				freeNode = current;
			}
		}

		// decr sum
		root.index--;

		// item removed
		return true;
	}

	/**
	 * Sets an item value.
	 * 
	 * @param value
	 *            the value
	 */
	public abstract void setItemValue(Object value);

	/**
	 * Inits a new node.
	 * 
	 * @return an initialized node.
	 */
	public abstract TreeNode2 createNode();
}
