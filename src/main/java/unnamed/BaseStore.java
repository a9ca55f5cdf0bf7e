package unnamed;

/**
 * Represents a store or cursor that holds an open resource.
 */
public interface BaseStore {
	/**
	 * Releases the resource.
	 */
	void close();
}
