package unnamed;

final class NodePool extends ItemPool {
		NodePool(int capacity) {
			super(capacity);
		}

		


		/**
		 * Clears the node's references before it returns to the pool; always accepts it.
		 */
		protected boolean releaseItem(LinkedItem item ) {
			return resetNode((StrokeStyle)item);
		}

		protected LinkedItem newItem() {
			return obtainNode();
		}

		protected StrokeStyle obtainNode() {
			return new StrokeStyle();
		}

		protected boolean resetNode(StrokeStyle node) {
			node.shape = null;
			node.path = null;
			node.clip = null;
			return true;
		}
	}
