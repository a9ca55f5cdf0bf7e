/*
 * Contract for finding a provider by name and accepting categories or keys.
 */
package unnamed;

public interface Lookup {

	ResourceProvider2 findByName(String id);

	boolean acceptsCategory(LineStyle category);

	boolean acceptsKey(FillStyle key);

}
