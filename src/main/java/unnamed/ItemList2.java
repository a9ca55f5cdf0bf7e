/*
 * Position-indexed, iterable list of untyped objects with a size.
 */
package unnamed;

public interface ItemList2 extends Iterable {

    public Object get(int index);

    public int size();

}
