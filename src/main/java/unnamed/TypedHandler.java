/*
 * Event source that casts a generic dispatch to ResultListener2 and Viewport and forwards it to
 * onCompleted. Arguments of other types throw ClassCastException.
 */
package unnamed;

class TypedHandler extends EventSource {
	TypedHandler(Context3 owner) {
		this.outer = owner;
	}

	final Context3 outer;

	public void dispatch(BaseListener l, Placeholder s, Object e) {
		handleEvent((ResultListener2) l, s, (Viewport) e);
	}

	public void handleEvent(ResultListener2 l, Placeholder s, Viewport e) {
		l.onCompleted(s, e);
	}
}
