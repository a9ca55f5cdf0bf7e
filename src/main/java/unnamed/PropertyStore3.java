/*
 * Stores objects by string key; setValue replaces any earlier value and returns the value it was
 * given.
 */
package unnamed;

import java.util.HashMap;

class PropertyStore3 {

    private HashMap entries = new HashMap();

    public Object getValue(String key) {
        return entries.get(key);
    }

    public Object setValue(String key, Object value) {
        entries.put(key, value);
        return value;
    }
}
