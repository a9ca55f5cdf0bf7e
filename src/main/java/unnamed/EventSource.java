/*
 * Keeps a linked chain of listeners and passes each fired event to every one of them through the
 * subclass's dispatch method.
 */
package unnamed;

public abstract class EventSource {
	protected ChainNode listeners;

	public void addListener(BaseListener listener) {
		// A listener already in the chain is not added again, so it receives each event once.
		if (ChainNode.find(listeners, listener) == null)
			listeners = (ChainNode) ChainNode.push(listeners, new ChainNode(
					listener));
	}

	public void removeListener(BaseListener listener) {
		listeners = ChainNode.remove(listeners, listener);
	}

	public void fireEvent(Placeholder key, Object arg) {
		ChainNode node = listeners;
		while (node != null) {
			this.dispatch((BaseListener) node.key, key, arg);
			node = (ChainNode) node.next;
		}
	}

	public abstract void dispatch(BaseListener listener, Placeholder key,
			Object arg);
}
