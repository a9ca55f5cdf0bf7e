/*
 * Callback interface that receives a new count or an added delta.
 */
package unnamed;

public interface IntEventListener {
	public void onCountChanged(int count);

	public void onCountAdded(int delta);
}
