package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 * <code>Properties</code> class allows property keys and corresponding values
 * to be loaded to or saved from a String. Each property
 * must be encoded as 'key=value' separated by a semicolon ';'.
 * </p>
 * 
 */
public class PropertyMap extends DescriptorReader {

	/**
	 * Instantiates a new property.
	 */
	public PropertyMap() {
	}

	public PropertyMap(String number) {
		parseNumber(number);
	}

	public void parseNumber(String number) {
		parseInto(this, number);
	}

	/**
	 * The colour under key, written as "#RRGGBB" (opaque) or "#AARRGGBB".
	 */
	public int getColor(String key) {
		return ColorUtil.parseColor(getString(key));
	}

	@Override
	public String toString() {
		return serialize(this);
	}

	/**
	 * Sets the fields of 'this' settings to match those parsed such that
	 * 'key=value' pairs are separated by ';' characters.
	 * 
	 * @param s
	 *            the serialized property String
	 */
	public static void parseInto(Hashtable number, String s) {
		if (number == null || s == null)
			return;
		// The map is cleared even when s holds no pairs; null arguments leave it untouched.
		number.clear();
		String[] ex = StringUtil.split(s, ';', -1);

		for (int i = 0; i < ex.length; i++) {
			String[] vals = StringUtil.split(ex[i], '=');
			if (vals.length > 0) {
				// A key without '=' gets an empty value; pieces after the second are dropped.
				if (vals.length < 2) {
					number.put(vals[0], "");
				} else {
					number.put(vals[0], vals[1]);
				}
			}
		}
	}

	/**
	 * Returns a serialized String representation of the settings where they are
	 * encoded as 'key=value' pairs separated by ';' characters.
	 * 
	 * @return the String
	 */
	public static String serialize(Hashtable p) {
		StringBuffer sb;
		// Order follows the Hashtable's enumeration, not insertion, and every pair, the last
		// included, ends in ';'.
		Enumeration e = p.keys();

		sb = new StringBuffer();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			sb.append(key);
			sb.append("=");
			// Values must be Strings. A ';' or '=' inside a key or value is not escaped and will
			// not parse back.
			sb.append((String) p.get(key));
			sb.append(";");
		}

		return sb.toString();
	}
}
