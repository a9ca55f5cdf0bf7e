package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

/**
 * A cluster is itself a Poi of type TRACK. Its children are keyed by UUID and loaded on demand
 * from the store through the id set.
 */
public class PoiCluster extends Poi {
	final int maxChildren = 20;
	String cachedName;
	private int childCount; // Amount of child nodes

	private HashMap children = new HashMap(); // <UUID, Poi>

	public PoiCluster() {
		super();
		this.setType(MetaType.TRACK);
		this.setCount(0);
	}

	public PoiCluster(UUID id, UUID parentId, long[] zoomLevels, MetaType type, int count, String name, String desc,
			int color, HashSet groups, NodeHolder position) {
		super(id, parentId, zoomLevels, type, count, name, desc, color, groups, position, ItemMode.NONE, null);
	}

	public boolean isHidden() {
		return false;
	}

	/* Region: Properties */

	public Iterable getChildren() {
		// The map is never reassigned, so this is not null in practice.
		return children != null ? children.values() : null;
	}

	/* Region: Methods */

	/** Returns the set of child UUIDs, loading it from the store if empty */
	public HashSet getGroups() {
		// An empty set is reloaded from the store on every call, so clusters that really have no
		// children query the repository each time.
		if ((groups == null || groups.size() == 0) && this.getProfile() != null) {
			groups = this.getProfile().asLayer().findKeysById(this.getUuid());
		}
		return groups;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public void addChild(Poi item) {
		this.addPoi(item, false);
	}

	/** Append a child to the POI cluster. */
	public void addPoi(Poi item, boolean throughPresent) {
		if (item != null) {
			cachedName = null;
			// A child that was already listed in the id set is not counted again.
			boolean hasToken = getGroups() != null && getGroups().contains(item.getUuid());

			children.put(item.getUuid(), item);
			this.addGroup(item.getUuid());

			// The first child sets the cluster position; later children at another position reset
			// it to 0.
			if (this.getCount() <= 0) {
				// Cluster is filled anew, copy position and zoom levels of child
				this.setPosition(item.getPosition());
				this.setValues(item.getValues());
			} else if (getPosition() != item.getPosition()) {
				this.setPosition(0);
			}

			if (!hasToken) {
				childCount += item.getCount();
				this.addCount(item.getCount());
			}
			if (throughPresent) {
				item.setOwnerId(this.getUuid());
			}
			this.setEnabled(true);
		}
	}

	public void removeChild(ItemRecord item) {
		this.removePoi(item, false);
	}

	public void removePoi(ItemRecord item, boolean throughPresent) {
		if (item != null) {
			cachedName = null;
			children.remove(item.getUuid());
			removeGroup(item.getUuid());

			// Subtracted even when the item was not a child, so the counts can go negative.
			childCount -= item.getCount();
			this.addCount(-item.getCount());

			if (throughPresent) {
				// Remove owner through children
				item.setOwnerId((UUID)null);
			}
			this.setEnabled(true);
		}
	}

	public int size2() {
		return this.children.size();
	}

	/** Recursive method return a "flat" object list */
	private void collectPois(int zoomLevel, ObjectArrayList result) {
		collectPois(this, zoomLevel, result, 0);
	}

	/** Recursive method return a "flat" object list */
	private void collectPois(PoiCluster root, int zoomLevel, ObjectArrayList result, int recursionCount) {
		this.loadChildren(false);

		for (Poi poi : (Iterable<Poi>) this.getChildren()) {
			if (poi == null)
				continue;

			if (poi.getType() != MetaType.TRACK) {
				// zoomLevel is used here as the maximum number of leaf POIs gathered.
				if (result.size() >= zoomLevel) { break; }
				result.append(poi);
			} else if (recursionCount < maxChildren) {
				((PoiCluster)poi).collectPois(root, zoomLevel, result, recursionCount + 1);
			} else {
				Log2.logWarning("getChildPois MAX_RECURSION_COUNT reached, origin: " + root.getUuid());
			}
		}
	}

	//* Returns a flat POI list */
	public ObjectArrayList getPois(int zoomLevel) {
		ObjectArrayList result = new ObjectArrayList();
		collectPois(zoomLevel, result);
		return result;
	}

	/** Load children missing from the cache, optionally recursively */
	public void loadChildren(boolean recursive) {
		if (this.getProfile() != null) {
			for (UUID item : (HashSet<UUID>) this.getGroups()) {
				Poi poi = (Poi)children.get(item); // Lookup children cache

				if (poi == null) {
					poi = (Poi)this.getProfile().asLayer().findById(item);
					if (poi == null) {
						System.out.println("Failed to load POI with ID " + item);
						continue;
					}
					// Append child
					children.put(item, poi);
				}

				if (recursive && poi != null && poi.getType() == MetaType.TRACK) {
					((PoiCluster)poi).loadChildren(recursive);
				}
			}
		}
	}

	/** Update cluster position and child token. */
	public void setPosition(NodeHolder position) {
		this.position2 = position;
		if (position2 != null) {
			// Stops at the first zoom level whose value is negative.
			for (int i = 0; i <= GeoGridMath.maxZoomLevel() && this.getValue(i) >= 0; ++i) {
				setPoint(i, position2.getNode());
			}
		}
		this.loaded2 = true;
	}

	private void appendNames(PoiCluster root, StringBuilder sb, int recursionCount) {
		// Names are capped near 50 characters; a buffer already past 50 adds nothing.
		if (sb.length() >= 50) {
			return;
		}

		Hashtable names = new Hashtable();
		int amount = 0;

		// Check beginning of children
		Iterator limited = this.getChildren().iterator();
		// Cached children are used first, at most three of them.
		for (; limited.hasNext() && amount < 3; ++amount) {
			Poi p = (Poi)limited.next();
			names.put(p.getUuid(), p);
		}

		// Fill remaining slots with child ids
		if (amount < 3) {
			for (UUID item : (HashSet<UUID>) this.getGroups()) {
				if (names.containsKey(item)) {
					continue;
				}

				// The repository may return null for an id here; such ids are skipped, as in
				// loadChildren.
				Poi poi = (Poi)this.getProfile().asLayer().findById(item);
				if (poi == null) {
					continue;
				}

				names.put(poi.getUuid(), poi);

				// Limit amount of displayed names
				if (++amount > 3) {
					break;
				}
			}
		}

		for (Iterator it = names.values().iterator(); it.hasNext();) {
			ItemRecord c = (ItemRecord)it.next();

			if (c.getType() == MetaType.TRACK){
				((PoiCluster)c).refreshName(false);
			}
			if (sb.length() > 0){
				sb.append(", ");
			}
			sb.append(c.getName());

			// Check if buffer is overflowing
			if (sb.length() > 50) {
				// Truncate and append an ellipsis
				sb.delete(46, sb.length());
				sb.append("...");
				break;
			}
		}

	}

	/** Build multi string from child nodes */
	public void updateName(){
		this.refreshName(false);
	}

	/** Build multi string from child nodes */
	public void refreshName(boolean force) {
		// Without force, an existing name is kept.
		if (force || this.getName() == null) {
			StringBuilder sb = new StringBuilder();
			appendNames(this, sb, 0);
			this.setName(sb.toString());
		}
	}

	public String toString() {
		// Throws if position2 was never set.
		return "POICLUSTER [name:" + this.getName() + ", position:" + position2.getNode().getX() + ", "
				+ position2.getNode().getY() + ", cluster level visibility: "
				+ (this.getValue(0) >= 0 ? "0 " : "") + (this.getValue(1) >= 0 ? "1 " : "") +
				(this.getValue(2) >= 0 ? "2 " : "")	+ (this.getValue(3) >= 0 ? "3 " : "") +
				(this.getValue(4) >= 0 ? "4 " : "") + (this.getValue(5) >= 0 ? "5 " : "") +
				(this.getValue(6) >= 0 ? "6 " : "") + (this.getValue(7) >= 0 ? "7 " : "") +
				(this.getValue(8) >= 0 ? "8 " : "") +
				", direct children: " + getGroups().size() + ", overall children: " + getCount()
				+ ", UUID: " + getUuid() + ", parentId: " + getOwnerId() + "]";
	}

	protected void dump(int depth) {
		super.dump(depth);
		// Loads missing children first so the dump shows objects rather than bare ids.
		loadChildren(false);
		for (Iterator iter = children.entrySet().iterator(); iter.hasNext();) {
			java.util.Map.Entry element = (java.util.Map.Entry) iter.next();

			Poi item = (Poi)element.getValue();
			if (item != null) {
				item.dump(depth + 1);
			} else {
				System.out.println(Poi.indent("POI " + element.getKey(), depth + 1));
			}
		}
	}
}
