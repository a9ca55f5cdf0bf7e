/*
 * An ObjectPool2 of StrokeStyle nodes. New items are freshly built StrokeStyle objects. accepts
 * casts each offered item to StrokeStyle and resets it, nulling shape, viewBounds and clip, and it
 * always returns true.
 */
package unnamed;

final class NodePool extends ObjectPool2 {
		NodePool(int capacity) {
			super(capacity);
		}

		


		protected boolean accepts(LinkedItem item ) {
			return resetNode((StrokeStyle)item);
		}

		protected LinkedItem createItem() {
			return obtainNode();
		}

		protected StrokeStyle obtainNode() {
			return new StrokeStyle();
		}

		protected boolean resetNode(StrokeStyle node) {
			node.shape = null;
			node.viewBounds = null;
			node.clip = null;
			return true;
		}
	}
