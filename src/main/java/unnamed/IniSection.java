/*
 * Keeps one section's name and its raw text values; the typed getters fall back to the default
 * only when the key is missing.
 */
package unnamed;

import java.util.Hashtable;

/**
 * One "[name]" section of an IniFile: its key=value lines as Strings.
 */
public class IniSection {

	public String name;
	public Hashtable values = new Hashtable();

	public IniSection(String name) {
		this.name = name;
	}

	public String getString(String key, String def) {
		String val = (String)values.get(key);
		return val == null ? def : val;
	}

	public int getInt(String key, int def) {
		String val = (String)values.get(key);
		// A present value is trimmed and then parsed, so " 42 " gives 42 but "abc" throws
		// NumberFormatException.
		return val == null ? def : Integer.parseInt(val.trim());
	}

	public double getDouble(String key, double def) {
		String val = (String)values.get(key);
		return val == null ? def : Double.parseDouble(val.trim());
	}
}
