package unnamed;

import java.lang.reflect.Array;

import lombok.SneakyThrows;

class ArrayReader implements ObjectLoader {

	@Override
	public Object loadObjectByName(ObjectSerializer3 writer, KeyValueWriter source, String tag, Class type)
		throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// The component type decides whether elements go through a registered loader by index or
		// are read from their string form.
		Class componentType = type.getComponentType();
		// Component type deserializer?
		ObjectLoader typeDeserializer = writer.getDeserializer(componentType);

		// this is a single object or an array of objects?
		// TODO: byte array (base64?), etc?
		IntSource ils = source.getList(tag);
		int size = ils.size();
		Object array = Array.newInstance(componentType, size);

		// arrays of custom objects or arrays of arrays? (nested arrays are not supported yet!)
		if(typeDeserializer != null) {
			// must be index in source!
			for(int i=0; i<size; i++) {
				// The element loader reads by index from the list, not by tag.
				Object v = typeDeserializer.loadObject(writer, ils, i, componentType);
				Array.set(array, i, v);
			}
		}
		else {
			for(int i=0; i<size; i++) {
				// Without an element loader, each entry is an object read into the component type.
				KeyValueWriter keyValue = ils.getObject(i);
				Object v = writer.readObject(keyValue, componentType);
				Array.set(array, i, v);
			}
		}
		return  array;
	}

	/**
	 * Only reached for arrays of arrays, which always fail here; SneakyThrows lets the checked
	 * exception escape.
	 */
	@Override
	@SneakyThrows
	public Object loadObject(ObjectSerializer3 writer, IntSource source, int index, Class type) {
		// should not be relevant as long arrays of arrays are unsupported
		throw new Exception("ArrayReader - nested arrays not supported yet.");
	}
}
