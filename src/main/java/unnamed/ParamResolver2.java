/*
 * Both loaders ignore the serializer and the requested class. The named form returns getDouble
 * from the key-value source, and the indexed form returns valueAt from the index source.
 */
package unnamed;

/**
 * Reads a double (ObjectSerializer3's deserializer for double fields).
 */
class ParamResolver2 implements ObjectLoader {

    @Override
    public Object loadObjectByName(ObjectSerializer3 serializer, KeyValueWriter source, String name, Class type) {
        return source.getDouble(name);
    }

    @Override
    public Object loadObject(ObjectSerializer3 serializer, IntSource source, int index, Class type) {
        return source.valueAt(index);
    }
}
