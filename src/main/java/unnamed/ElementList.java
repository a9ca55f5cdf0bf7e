package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Vector whose getElements returns elements() and which reports every index as not enabled.
 */
public class ElementList extends Vector {
    public static final String defaultName = null;

    public Enumeration getElements() {
        return elements();
    }

    public boolean isEnabledAt(int i) {
        return false;
    }
}
