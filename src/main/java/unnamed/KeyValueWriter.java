package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object: named values (text, numbers, booleans, nested objects and IntSource arrays) in
 * the order they were put. Reads from a JsonStreamReader or JSON text, writes with format().
 */
public class KeyValueWriter {
	/** The JSON null. */
	public static final Object NULL = new Object() {
		public String toString() {
			return "null";
		}
	};

	private final LinkedHashMap values = new LinkedHashMap();
	private boolean modified;

	public KeyValueWriter() {
	}

	public KeyValueWriter(JsonStreamReader in) {
		try {
			in.readObject(this);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	public KeyValueWriter(String text) {
		this(new JsonStreamReader(text));
	}

	/** Stores a value as read, without marking a change. */
	void load(String key, Object value) {
		values.put(key, value);
	}

	public KeyValueWriter put(String key, Object value) {
		values.put(key, value == null ? NULL : value);
		modified = true;
		return this;
	}

	public KeyValueWriter write(String key, Object value) {
		return put(key, value);
	}

	public KeyValueWriter putValue(String key, Object value) {
		return put(key, value);
	}

	public KeyValueWriter putBoolean(String key, boolean value) {
		return put(key, Boolean.valueOf(value));
	}

	public KeyValueWriter putChild(String key, KeyValueWriter child) {
		return put(key, child);
	}

	public Object remove(String key) {
		modified = true;
		return values.remove(key);
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public Iterator keys() {
		return values.keySet().iterator();
	}

	public int size() {
		return values.size();
	}

	/** True when it holds values changed since the last setModified(false). */
	public boolean hasData() {
		return modified && !values.isEmpty();
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** The stored value, null when missing or JSON null. */
	public Object get(String key) {
		Object v = values.get(key);
		return v == NULL ? null : v;
	}

	public Object read(String key) {
		return get(key);
	}

	/** The value as stored; a text "true"/"false" is given as Boolean. */
	@SuppressWarnings("unchecked")
	public <T> T getValue(String key) {
		return (T) typed(get(key));
	}

	static Object typed(Object v) {
		if ("true".equals(v)) {
			return Boolean.TRUE;
		}
		if ("false".equals(v)) {
			return Boolean.FALSE;
		}
		return v;
	}

	public String getString(String key) {
		Object v = get(key);
		return v == null ? null : v.toString();
	}

	public double getDouble(String key) {
		return toDouble(get(key));
	}

	public double readValue(String key) {
		return getDouble(key);
	}

	public int getInt(String key) {
		return (int) toDouble(get(key));
	}

	static double toDouble(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		if (v == null) {
			throw new IllegalArgumentException("no number");
		}
		return Double.parseDouble(v.toString().trim());
	}

	public KeyValueWriter getObject(String key) {
		return (KeyValueWriter) get(key);
	}

	public KeyValueWriter getChild(String key) {
		return getObject(key);
	}

	public KeyValueWriter child(String key) {
		return getObject(key);
	}

	public IntSource getList(String key) {
		return (IntSource) get(key);
	}

	public IntSource getArray(String key) {
		return getList(key);
	}

	public String toString() {
		return format(0);
	}

	/** The JSON text; indent > 0 puts each value on its own line, indented by that many blanks. */
	public String format(int indent) {
		StringBuffer sb = new StringBuffer();
		append(sb, this, indent, 0);
		return sb.toString();
	}

	static void append(StringBuffer sb, Object v, int indent, int level) {
		if (v == null || v == NULL) {
			sb.append("null");
		} else if (v instanceof KeyValueWriter) {
			Map map = ((KeyValueWriter) v).values;
			sb.append('{');
			boolean first = true;
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (!first) {
					sb.append(',');
				}
				first = false;
				newline(sb, indent, level + 1);
				quote(sb, e.getKey().toString());
				sb.append(indent > 0 ? ": " : ":");
				append(sb, e.getValue(), indent, level + 1);
			}
			if (!first) {
				newline(sb, indent, level);
			}
			sb.append('}');
		} else if (v instanceof IntSource) {
			IntSource a = (IntSource) v;
			sb.append('[');
			for (int i = 0; i < a.size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				newline(sb, indent, level + 1);
				append(sb, a.get(i), indent, level + 1);
			}
			if (a.size() > 0) {
				newline(sb, indent, level);
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v.toString());
		} else {
			quote(sb, v.toString());
		}
	}

	private static void newline(StringBuffer sb, int indent, int level) {
		if (indent > 0) {
			sb.append('\n');
			for (int i = 0; i < indent * level; i++) {
				sb.append(' ');
			}
		}
	}

	static void quote(StringBuffer sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < ' ') {
					String hex = Integer.toHexString(c);
					sb.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
