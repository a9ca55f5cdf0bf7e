/*
 * Keeps properties in a separate DescriptorReader and records each key in a Vector the first time
 * it gets a value, so keys() enumerates in first-insertion order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class OrderedProperties extends DescriptorReader {
    DescriptorReader map = new DescriptorReader();
    Vector keyOrder = new Vector();

    public OrderedProperties() {
    }

    @Override
    public void clear() {
        this.map.clear();
        this.keyOrder.removeAllElements();
    }

    @Override
    public Object get(Object key) {
        return this.map.get(key);
    }

    @Override
    public Object put(Object key, Object val) {
        Object oldVal = this.map.get(key);
        // Replacing an existing value keeps the key's original position. For example, putting a,
        // then b, then a again enumerates a, b.
        if (oldVal == null) {
            Object result = this.map.put(key, val);
            this.keyOrder.addElement(key);
            return result;
        } else {
            return this.map.put(key, val);
        }
    }

    @Override
    public Enumeration keys() {
        return this.keyOrder.elements();
    }
}
