/*
 * Callback contract: one call for a selection change that returns a boolean result, and one for a
 * general change notice.
 */
package unnamed;

public interface ChangeListener {
	boolean onSelectionChanged(GraphicsState gc, boolean deep);

	void onChanged();
}
