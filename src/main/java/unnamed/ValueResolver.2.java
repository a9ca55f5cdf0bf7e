package unnamed;

class ValueResolver implements ObjectLoader {

	@Override
	public Object loadObjectByName(ObjectSerializer3 serializer, KeyValueWriter writer, String key, Class type) {
		// Named lookups go straight to the writer; serializer and type are ignored.
		return writer.get(key);
	}

	@Override
	public Object loadObject(ObjectSerializer3 serializer, IntSource source, int index, Class type) {
		// Indexed lookups read the source by position with no type conversion.
		return source.get(index);
	}
}
