/*
 * Casts a TabPanel to IntEventListener when it implements it, returning null otherwise, including
 * for null input, since instanceof is false for null.
 */
package unnamed;

public class TypeCasts {

    public static IntEventListener asHelper(TabPanel target) {
        if (target instanceof IntEventListener) {
            return (IntEventListener) target;
        }
        return null;
    }
}
