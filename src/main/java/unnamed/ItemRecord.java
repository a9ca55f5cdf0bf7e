/*
 * Holds one item's per-zoom tile indices, type, position, name, count, group set, owner, mode,
 * note and route data, and tracks which of them were modified. Getters such as getValues, getRoute
 * and getOwnerId call ensureLoaded, which asks the profile's store to refresh the record once
 * while loaded is false. Setters raise different markers: type, position, count and groups call
 * enable(); values set selected; name sets named; owner sets dirty; mode and note set changed.
 * isModified combines all markers, and setEnabled(false) clears them together. The route is parsed
 * lazily from routeXml and written back to it in getRouteXml.
 */
package unnamed;

import java.util.HashSet;
import java.util.UUID;

public class ItemRecord extends SessionInfo
{
	/**
	 * One slot per zoom level from 0 to GeoGridMath.maxZoomLevel(); -1 marks a level with no tile
	 * index.
	 */
	private long[]		values = new long[GeoGridMath.maxZoomLevel() + 1];
	private MetaType		type;
	private int			position;
	private ItemMode	mode;
	private String		name;
	private int			count;
	private boolean		dirty, named, changed, selected, loaded;
	private KeyValueWriter			route;
	private String		routeXml;
	private String		note;
	private UUID		ownerId;
	private float		distance;
	protected HashSet	groups;
	
	public ItemRecord()
	{
		super();
		for (int i = 0; i < values.length; i++) values[i] = -1;
		this.type = MetaType.NONE;
		this.position = -1;
		this.count = 1;
		this.dirty = false;
		this.named = false;
		this.mode = ItemMode.NONE;
		this.note = null;
		this.distance = 0;
		this.loaded = true; // neu, nicht nachladen
	}
	
	/**
	 * The values are copied element by element, so later changes to the caller's array do not
	 * reach the record; extra caller elements beyond this.values.length are dropped.
	 */
	public ItemRecord(UUID itemKey, UUID ownerId, long[] values, MetaType type,
			int position, String name, String route, int count, HashSet groups, ItemMode mode, String note)
	{
		super(itemKey);
		if (values != null)
		{
			int len = Math.min(this.values.length, values.length);
			for (int i = 0; i < len; i++) this.values[i] = values[i];
		}
		else for (int i = 0; i < this.values.length; i++) this.values[i] = -1;
		this.type = type;
		this.position = position;
		this.name = name;
		this.named = true; 
		this.routeXml = route;
		this.count = count;
		this.groups = groups;
		this.ownerId = ownerId;
		// A record built from full data starts dirty and named, so isModified is true until
		// setEnabled(false) is called.
		this.dirty = true;
		this.mode = mode;
		this.note = note;
		this.loaded = true; // neu, nicht nachladen
	}
	
	/**
	 * Returns the internal array, so writes through it change the record without setting selected.
	 */
	public long[] getValues()
	{
		ensureLoaded();
		return values;
	}

	public void setValues(long[] values)
	{
		// Stores the given array itself; its length then bounds every later index check through
		// values.length.
		this.values = values;
		setSelected(true);
	}

	public long getValue(int zoom)
	{
		ensureLoaded();
		// An out-of-range zoom yields -1, the same as an unset level.
		return zoom >= 0 && zoom < values.length ? values[zoom] : -1;
	}

	public void clearFrom(int zoom)
	{
		// A negative zoom is clamped to 0, so clearFrom(-3) clears every level.
		for (int i = Math.max(0, zoom); i < values.length; i++) values[i] = -1;
		setSelected(true);
	}
	
	public void setPoint(int zoom, GeoPoint2 point)
	{
		if (zoom < 0 || zoom >= values.length || point == null) return;
		long value = GeoGridMath.tileIndex(zoom, point.getLat(), point.getLon());
		// selected is set only when the computed tile index differs from the stored one.
		if (values[zoom] != value)
		{
			values[zoom] = value;
			setSelected(true);
		}		
	}
	
	/**
	 * Returns the lowest zoom with a non-negative value, e.g. {-1, -1, 42, ...} gives 2; -1 when
	 * every slot is unset.
	 */
	public int firstSetIndex()
	{
		ensureLoaded();
		int i = 0;
		while (i < values.length && values[i] < 0) i++;
		return i >= values.length ? -1 : i;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public boolean hasRouteData()
	{
		return this.route != null && this.route.hasData();
	}
	
	public boolean hasChanges()
	{
		return super.isEnabled();
	}
	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	public boolean isModified()
	{
		return super.isEnabled() || (this.route != null && this.route.hasData()) || isSelected() || dirty || named || changed;
	}
	
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Disabling also clears selected, dirty, named, changed and the route's modified state;
		// enabling only reaches the superclass.
		if (enabled == false)
		{
			setSelected(false);
			this.dirty = false;
			this.named = false;
			this.changed = false;
			if (this.route != null) this.route.setModified(false);
		}
	}

	public boolean isDirty()
	{
		return this.dirty;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String getLocalizedName()
	{
		return this.name;
	}
	
	/**
	 * Null when the registry has no entry for the current position.
	 */
	public String getPositionName()
	{
		ListEntry re = Registry.getInstance().lookup(getPosition());
		return re != null ? re.getDescription() : null;
	}
	
	public void setName(String name)
	{
		this.name = name;
		this.named = true;
	}
	
	public int getPosition()
	{
		return position;
	}
	
	public String getPositionSymbol()
	{
		ListEntry re = Registry.getInstance().lookup(getPosition());
		return re != null ? re.getLabel() : null;
	}
	
	public void setPosition(int position)
	{
		this.position = position;
		enable();
	}
	
	public KeyValueWriter getRoute()
	{
		ensureLoaded();
		// A route is built once; setRouteXml discards it so the next call parses the new XML.
		if (route == null)
		{
			if (routeXml != null && routeXml.length() > 0)
				route = new KeyValueWriter(routeXml);
			else 
				route = new KeyValueWriter();
		}
		return route;
	}
	
	public String getRouteXml()
	{
		ensureLoaded();
		// The stored XML is refreshed from the route only when the route holds data; otherwise the
		// last XML is returned unchanged.
		if (route != null && route.hasData()) this.routeXml = route.toString();
		return this.routeXml;
	}
	
	public void setRouteXml(String routeXml)
	{
		this.routeXml = routeXml;
		this.route = null;
	}
	
	public MetaType getType()
	{
		return type;
	}
	
	public void setType(MetaType type)
	{
		this.type = type;
		enable();
	}
	
	public int getCount()
	{
		return count;
	}
	
	public void setCount(int count)
	{
		// enable() runs only on a real change, so addCount(0) leaves the record unmarked.
		if (this.count != count)
		{
			this.count = count;
			enable();
		}
	}

	public void addCount(int delta)
	{
		setCount(getCount() + delta);
	}

	public HashSet getGroups()
	{
		return groups;
	}
	
	public int getGroupCount()
	{
		return groups != null ? groups.size() : 0; 
	}
	
	public void addGroup(UUID item)
	{
		// The set is created on first use; adding an existing member neither duplicates it nor
		// calls enable().
		if (groups == null) groups = new HashSet(); 
		if (groups.contains(item) == false)
		{
			groups.add(item);
			enable();
		}
	}
	
	public void removeGroup(UUID item)
	{
		// enable() is called whenever a set exists, even if the item was not in it.
		if (groups != null)
		{
			groups.remove(item);
			enable();
		}
	}
	
	public void setGroups(HashSet groups)
	{
		this.groups = groups;
		enable();
	}

	public UUID getOwnerId()
	{
		ensureLoaded();
		return this.ownerId;
	}
	
	public void setOwnerId(UUID ownerId)
	{
		this.ownerId = ownerId;
		this.dirty = true;
	}

	public boolean isNamed()
	{
		return named;
	}

	public ItemMode getMode()
	{
		ensureLoaded();
		return mode;
	}

	public void setMode(ItemMode mode)
	{
		if (mode != this.mode)
		{
			this.mode = mode;
			changed = true;
		}
	}

	public String getNote()
	{
		ensureLoaded();
		return note;
	}

	public void setNote(String note)
	{
		if (note != this.note)
		{
			this.note = note;
			changed = true;
		}
	}
	
	public boolean isAttributeChanged()
	{
		return changed;
	}
	
	public float getDistance()
	{
		return distance;
	}
	
	public void setDistance(float distance)
	{
		this.distance = distance;
	}
	
	private void ensureLoaded()
	{
		// If no profile is attached, loaded stays false and the refresh is retried on the next
		// guarded getter; setLoaded(false) schedules a reload.
		if (loaded == false && getProfile() != null)
		{
			getProfile().getStore().refreshPoint(this);
			loaded = true;
		}
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	public int getKind()
	{
		return 0;
	}
}
