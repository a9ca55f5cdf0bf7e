package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * A JSON array: values in order (text, numbers, booleans, KeyValueWriter objects, arrays).
 */
public class IntSource {
	private final Vector items = new Vector();

	public IntSource() {
	}

	/** Parses JSON array text. */
	public IntSource(String text) {
		try {
			new JsonStreamReader(text).readArray(this);
		} catch (IOException e) {
			// The parse's IOException is rethrown unchecked, keeping only its message.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public void add(Object value) {
		// Null is stored as the NULL marker; get turns it back into null, and toString prints
		// null.
		items.addElement(value == null ? KeyValueWriter.NULL : value);
	}

	public void write(Object value) {
		add(value);
	}

	public void accept(Object value) {
		add(value);
	}

	public int size() {
		return items.size();
	}

	public int length() {
		return items.size();
	}

	/** The value at index, null for JSON null. */
	public Object get(int index) {
		Object v = items.elementAt(index);
		return v == KeyValueWriter.NULL ? null : v;
	}

	/** The value as stored; a text "true"/"false" is given as Boolean. */
	@SuppressWarnings("unchecked")
	public <T> T getValue(int index) {
		return (T) KeyValueWriter.typed(get(index));
	}

	public String getString(int index) {
		Object v = get(index);
		return v == null ? null : v.toString();
	}

	public double valueAt(int index) {
		return KeyValueWriter.toDouble(get(index));
	}

	public int getInt(int index) {
		return (int) valueAt(index);
	}

	public KeyValueWriter getObject(int index) {
		return (KeyValueWriter) get(index);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		KeyValueWriter.append(sb, this, 0, 0);
		return sb.toString();
	}
}
