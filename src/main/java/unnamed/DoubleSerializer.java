/*
 * Turns a Double into text in two ways: onNamedEvent stores it under a name in a KeyValueWriter,
 * and onObjectEvent writes it straight to an IntSource.
 */
package unnamed;

/**
 * Writes values as Double.toString text, e.g. 1.5 as "1.5". A value that is not a Double throws
 * ClassCastException.
 */
class DoubleSerializer implements Listener2 {
    public void onNamedEvent(ObjectSerializer3 serializer, String name, Object value, KeyValueWriter target) {
        // A null value throws NullPointerException when doubleValue() unboxes it.
        target.put(name, (Object) Double.toString(((Double) value).doubleValue()));
    }

    public void onObjectEvent(ObjectSerializer3 serializer, Object value, IntSource target) {
        target.write(Double.toString(((Double) value).doubleValue()));
    }
}
