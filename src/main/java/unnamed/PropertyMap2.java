/*
 * Read-only view of values looked up by string key, with a count and key set.
 */
package unnamed;

import java.util.Set;

public interface PropertyMap2 {
	public int size();
	public Object get(String key);
	public Set keys();
}
