package unnamed;

/**
 * Always returns an int, whatever type is asked for.
 */
class ParamResolver2 implements ObjectLoader {

    @Override
    public Object loadObjectByName(ObjectSerializer3 serializer, KeyValueWriter source, String name, Class type) {
        return source.getInt(name);
    }

    @Override
    public Object loadObject(ObjectSerializer3 serializer, IntSource source, int index, Class type) {
        return source.getInt(index);
    }
}
