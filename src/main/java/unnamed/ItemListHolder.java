/*
 * Keeps the ArrayList passed to its constructor as items, by reference.
 */
package unnamed;

import java.util.ArrayList;

class ItemListHolder {
	public ItemListHolder(ArrayList items, int flags) {
		this.items = items;
	}

	ArrayList items;

}
