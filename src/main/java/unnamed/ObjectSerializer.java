/*
 * Stores each value as its EnumUtil string form, either under a key in a KeyValueWriter or
 * appended to an IntSource.
 */
package unnamed;

class ObjectSerializer implements Listener2 {
    
    @Override
    public void onNamedEvent(ObjectSerializer3 sr, String key, Object value, KeyValueWriter  idx) {
        idx.write(key, (Object) EnumUtil.toString(value.getClass(), value));
    }

    @Override
    public void onObjectEvent(ObjectSerializer3 sr, Object value, IntSource store) {
        store.add(EnumUtil.toString(value.getClass(), value));
    }
}
