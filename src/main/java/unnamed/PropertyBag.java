/*
 * A small property map that stores strings, numbers and byte arrays under string keys in one
 * HashMap. Equality and hashing come from that map, and toString joins key=value pairs with
 * spaces.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class PropertyBag implements PropertyMap2 {
	private HashMap values;

	public PropertyBag() {
		// Starts with an initial capacity of 8.
		this.values = new HashMap(8);
	}

	@Override
	public boolean equals(final Object o) {
		// Byte arrays compare by identity inside HashMap equality, so two bags with equal byte
		// contents are still unequal.
		if (!(o instanceof PropertyBag)) {
			return false;
		}
		return this.values.equals(((PropertyBag) o).values);
	}

	@Override
	public int hashCode() {
		return this.values.hashCode();
	}

	public void putString(final String key, final String value) {
		this.values.put(key, value);
	}

	/**
	 * Numbers are stored boxed, so getString turns them back into text through toString.
	 */
	public void putInt(final String key, final int value) {
		this.values.put(key, value);
	}

	public void putLong(final String key, final long value) {
		this.values.put(key, value);
	}

	public void putDouble(final String key, final double value) {
		this.values.put(key, value);
	}

	public void putBytes(final String key, final byte[] value) {
		this.values.put(key, value);
	}

	@Override
	public int size() {
		return this.values.size();
	}

	@Override
	public Object get(final String key) {
		return this.values.get(key);
	}

	public String getString(final String key) {
		final Object value = this.values.get(key);
		// A missing key and a stored null both give null.
		return (value != null) ? value.toString() : null;
	}

	@Override
	public Set keys() {
		// The returned key set is the map's live view, not a copy.
		return this.values.keySet();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Iteration follows HashMap order, so the order of pairs is not defined. Example: {a=1}
		// prints "a=1".
		final Iterator<String> iterator = this.values.keySet().iterator();
		while (iterator.hasNext()) {
			final String key = iterator.next();
			final String value = this.getString(key);
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(key + "=" + value);
		}
		return sb.toString();
	}
}
