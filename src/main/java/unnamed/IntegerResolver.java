/*
 * Loads a value as an Integer from a named object member or an array slot, going through the
 * source's getInt, which truncates any fraction.
 */
package unnamed;

/**
 * Reads int fields from their stored text.
 */
class IntegerResolver implements ObjectLoader {
	@Override
	public Object loadObjectByName(ObjectSerializer3 serializer, KeyValueWriter source, String name, Class type) {
		return Integer.valueOf(source.getInt(name));
	}

	@Override
	public Object loadObject(ObjectSerializer3 serializer, IntSource source, int index, Class type) {
		return Integer.valueOf(source.getInt(index));
	}
}
