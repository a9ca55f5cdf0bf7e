/*
 * Returns the category of the catalog entry whose id matches the key. It returns the key itself
 * when no entry or category is found, and an empty string for null.
 */
package unnamed;

/**
 * The display name of licensed content: a product id (P01, ...) gives the product's name, any other
 * name stays as it is.
 */
public class KeyResolver {
	public String resolve(String key) {
		if (key == null)
			return "";
		AssetPackage p = ProductCatalog.getInstance().findById(key);
		return p != null && p.category != null ? p.category : key;
	}
}
