/*
 * Serializes any value as its toString() text, written under a tag or passed to the parent; a null
 * value throws NullPointerException.
 */
package unnamed;

class ToStringSerializer implements Listener2 {
	@Override
	public void onNamedEvent(ObjectSerializer3 context, String tag, Object value, KeyValueWriter codec) {
		codec.write(tag, (Object) value.toString());
	}

	@Override
	public void onObjectEvent(ObjectSerializer3 context, Object value, IntSource parent) {
		parent.accept(value.toString());
	}	
}
