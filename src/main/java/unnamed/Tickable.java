package unnamed;

/**
 * Represents a component that can be updated.
 */
public interface Tickable {
	/**
	 * Updates the component.
	 */
	void tick();
}
