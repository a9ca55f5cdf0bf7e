/*
 * Vector-backed list of NamedSource entries that supports add, indexed get and a names array.
 */
package unnamed;

import java.util.Vector;

public class ItemList {

	private Vector items = new Vector();

	public void add(NamedSource source) {
		items.addElement(source);
	}

	public NamedSource get(int index) {
		return (NamedSource) items.elementAt(index);
	}

	public int size() {
		return items.size();
	}

	/**
	 * The returned array always has size() entries, and a null source leaves null at its position.
	 */
	public String[] getNames() {
		String[] result = new String[size()];
		for (int i = 0; i < size(); i++) {
			if (get(i) != null)
				result[i] = get(i).getName();
		}
		return result;
	}
}
