package unnamed;

/**
 * Loads stored values either by key or by index.
 */
class ValueResolver implements ObjectLoader
{
    /**
     * The key goes straight to the writer, and the serializer and type arguments are not used.
     */
    @Override
    public Object loadObjectByName(ObjectSerializer3 sr, KeyValueWriter idx, String key, Class type)
    {
        return idx.read(key);
    }

    /**
     * The index goes straight to the store.
     */
    @Override
    public Object loadObject(ObjectSerializer3 sr, IntSource store, int index, Class type)
    {
        return store.get(index);
    }
}
