/*
 * Lists primitive kinds, each with a fixed int code from 0 to 4 in declaration order.
 */
package unnamed;

public enum PrimitiveType {

    NONE(0), POINT(1), LINE(2), POLY(3), TRIS(4);

    public final int value;

    PrimitiveType(int value) {
        this.value = value;
    }
}
