/*
 * Loads a value as a Float, by key from a KeyValueWriter or by index from an IntSource, casting
 * the read value to float.
 */
package unnamed;

class FloatConverter implements ObjectLoader {

    @Override
    public Object loadObjectByName(ObjectSerializer3 serializer, KeyValueWriter source, String key, Class type) {
        return Float.valueOf((float) source.readValue(key));
    }

    @Override
    public Object loadObject(ObjectSerializer3 serializer, IntSource source, int index, Class type) {
        return Float.valueOf((float) source.valueAt(index));
    }
}
