/*
 * A HashMap whose equals accepts only another EntryMap, and compares the two maps by their entry
 * sets.
 */
package unnamed;

import java.util.HashMap;

public class EntryMap extends HashMap {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(final Object o) {
		return o instanceof EntryMap && this.entrySet().equals(((EntryMap) o).entrySet());
	}
}
