/*
 * Abstract base holding a parent record, child positions, a name and a title; toString prints the
 * runtime class name and name.
 */
package unnamed;

public abstract class BaseItem {
    public Record parent;

    public PointPosition[] children;

    public String name;

    public String title;

    public PointPosition[] getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + name;
    }
}
