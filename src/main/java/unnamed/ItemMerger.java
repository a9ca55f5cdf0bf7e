/*
 * A single static helper drains providers into an ObjectArrayList in provider order.
 */
package unnamed;

/**
 * Collects the items of several providers into one list.
 */
public class ItemMerger {

	/**
	 * Appends every item of every provider (each read until it gives null) to the list, or to a new
	 * list when none is given; null providers are passed over.
	 */
	public static ObjectArrayList merge(Provider[] providers, ObjectArrayList into) {
		// A given list is appended to after its own items and is itself returned.
		ObjectArrayList result = into != null ? into : new ObjectArrayList();
		for (int i = 0; i < providers.length; i++) {
			if (providers[i] == null) {
				continue;
			}
			// Each provider must end with null; one that never does keeps this loop running.
			for (BaseItem item = providers[i].get(); item != null; item = providers[i].get()) {
				result.append(item);
			}
		}
		return result;
	}
}
