/*
 * Callback interface for int-and-text messages, items, and item positions.
 */
package unnamed;

public interface ItemCallback {
	void onMessage(int i, String s);

	void onItem(RecordStore entry);

	int positionOf(RecordStore entry);
}
