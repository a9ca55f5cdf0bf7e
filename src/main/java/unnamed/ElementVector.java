/*
 * A Vector that copies itself into a TitledItem array; any element of another type makes the cast
 * throw.
 */
package unnamed;

import java.util.Vector;

public class ElementVector extends Vector {
    public TitledItem[] toItemArray() {
        TitledItem[] result = new TitledItem[size()];
        for (int i1 = 0; i1 < result.length; i1++) {
            result[i1] = (TitledItem) this.elementAt(i1);
        }
        return result;
    }
}
