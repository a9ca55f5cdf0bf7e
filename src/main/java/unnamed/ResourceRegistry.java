/*
 * Opens bitmap resources by classification and category, and binds or unbinds string callbacks
 * under a name.
 */
package unnamed;

public interface ResourceRegistry {

	BitmapHolder
	openResource(String classification, int category);

    void bindName(StringCallback cr, String name);

    void unbindName(StringCallback cr, String name);
}
