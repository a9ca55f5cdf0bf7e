/*
 * Choice group that maps each shown entry's index to the object it displays, using the item's
 * toString as its text.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class ObjectMap extends FieldGroup {

    private Hashtable objects = new Hashtable<>();

    public ObjectMap(String label, Object[] items) {
        super(label, 4);

        // items and each element must be non-null, since toString is called on each.
        for (Object item : items) {
            this.add(item);
        }

    }

    public void add(Object item) {
        // The index from the inherited add is the key, so getCurrent maps the selection back to
        // the object.
        int key = add(item.toString(), null);
        this.objects.put(key, item);
    }

    public Object getCurrent() {
        int key = this.getSelectedIndex();
        return this.objects.get(key);
    }

    public void setSelected(Object item) {
        Enumeration keys = this.objects.keys();

        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            // Matches by reference; the first key in Hashtable order is selected, and nothing
            // changes when the item is absent.
            if (this.objects.get(key) == item) {
                this.setSelected(key.intValue(), true);
                break;
            }
        }

    }
}
