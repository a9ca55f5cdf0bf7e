/*
 * Builds a sorted tree of map sources. A token table maps keys to group ids, and each distinct id
 * becomes one group node. A source whose attribution is a key in the table becomes a child of that
 * group. A restricted source with no match falls into the group for the "Vektor" key, if one
 * exists. All other sources stay at the top level beside the groups.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

class TokenGroup {
	public MapDescriptor source;
	// group id or attribution of the source
	public String key;
	public int index = -1;
	// a group may contain tokengroups
	public ObjectArrayList children = new ObjectArrayList();

	/**
	 * Group nodes keep a null source, and their key is the group id.
	 */
	private TokenGroup(String groupKey, int index) {
		this.index = index;
		this.key = groupKey;
	}

	private TokenGroup(MapDescriptor s, int index) {
		this.index = index;
		this.source = s;
		this.key = s.getAttribution();
	}

	/**
	 * Sources keep their array position as their index, while groups are numbered from
	 * patterns.length + 1. For example, with five patterns the sources use 0 to 4 and the groups
	 * use 6, 7 and so on.
	 */
	public static ObjectArrayList group(Hashtable tokenMap, MapDescriptor[] patterns) {
		ObjectArrayList top = new ObjectArrayList();
		Hashtable iMap = assignIndices(tokenMap, patterns.length, top);
		ObjectArrayList result = new ObjectArrayList();
		for (int i = 0; i < patterns.length; ++i) {
			MapDescriptor s2 = patterns[i];
			if (s2 != null) {
				TokenGroup g = (TokenGroup) iMap.get(s2.getAttribution());
				if (g == null) {
					if (s2.isRestricted()) {
						g = (TokenGroup) iMap.get("Vektor");
					}
				}
				if (g == null) {
					result.append(new TokenGroup(s2, i));
				} else {
					g.children.append(new TokenGroup(s2, i));
				}
			}
		}
		// Every group from the token table is added, including groups that received no children.
		for (Iterator it = top.iterator(); it.hasNext();) {
			TokenGroup g = (TokenGroup) it.next();
			g.children.sort();
			result.append(g);
		}
		result.sort();
		return result;
	}

	private static Hashtable assignIndices(Hashtable tokenMap, int index, ObjectArrayList top) {
		Hashtable iMap = new Hashtable();
		Hashtable temp = new Hashtable();
		// A null token table yields no groups, so every source stays at the top level.
		if (tokenMap != null) {
			for (Enumeration e = tokenMap.keys(); e.hasMoreElements();) {
				String strip = (String) e.nextElement();
				String groupID = (String) tokenMap.get(strip);
				TokenGroup g = (TokenGroup) temp.get(groupID);
				// Several keys can share one group id; each distinct id gets exactly one node, and
				// the index grows only for new ids.
				if (g == null) {
					++index;
					g = new TokenGroup(groupID, index);
					temp.put(groupID, g);
				}
				iMap.put(strip, g);
			}
		}
		if (top != null) {
			for (Enumeration e = temp.keys(); e.hasMoreElements();) {
				String groupID = (String) e.nextElement();
				TokenGroup g = (TokenGroup) temp.get(groupID);
				top.append(g);
			}
		}
		return iMap;
	}

	public String toString() {
		if( key.startsWith("Ö")) {
			// replace the leading umlaut
			return new String('O'+key.substring(1));
		} else {
			return key;
		}
	}
}
