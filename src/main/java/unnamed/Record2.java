/*
 * A ByteWaypoint holding a key and a byte value, with prev and next links for a doubly linked
 * list.
 */
package unnamed;

public class Record2 extends ByteWaypoint {

    Record2 prev;
    Record2 next;

    public Record2(String key, byte[] value) {
        super(key, value);
    }
}
