/*
 * Dispatches commands, by label and target or by identifier, to a callback with a value.
 */
package unnamed;

public interface CommandHost {
	String hostName = null;

	Object dispatch(String label, String description,
					String targetID, ObjectCallback callback, Object value);

	Object dispatchTo(Identifier identifier, ObjectCallback callback,
					  Object value);

	boolean accepts(Object command);

	void release();
}
