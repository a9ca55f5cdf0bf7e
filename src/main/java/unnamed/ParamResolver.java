package unnamed;

/**
 * Resolves objects by returning the source's value for the given name or integer key, ignoring the
 * loader and the type hint.
 */
class ParamResolver implements ObjectLoader {

	@Override
	public Object loadObjectByName(ObjectSerializer3 loader, KeyValueWriter obj,
			String key, Class hint) {
		return obj.getValue(key);
	}

	@Override
	public Object loadObject(ObjectSerializer3 loader, IntSource obj, int key,
			Class hint) {
		return obj.getValue(key);
	}

}
