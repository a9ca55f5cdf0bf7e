/*
 * Fixed set of eight view states, each a singleton compared by identity; the private constructor
 * prevents any other instances.
 */
package unnamed;

public class ViewState
{
	public static final ViewState
		HIDDEN = new ViewState(),
		CLOSED = new ViewState(),
		PENDING = new ViewState(),
		ACTIVE = new ViewState(),
		DISABLED = new ViewState(),
		NORMAL = new ViewState(),
		CENTER = new ViewState(),
		BUSY = new ViewState();
	private ViewState() { }
}
