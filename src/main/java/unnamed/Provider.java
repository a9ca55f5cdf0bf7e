/*
 * Supplier interface whose single method returns a BaseItem on demand.
 */
package unnamed;

public interface Provider {
	BaseItem get();
}
