/*
 * Compares two objects and returns an int ordering result.
 */
package unnamed;

public interface ObjectComparator {
    public int compare(Object a, Object b);
}
