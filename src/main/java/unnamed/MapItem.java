/*
 * A list entry built either from a name and an image or from a MenuItem2. Its kind number is
 * chosen from which parts the entry has. Equality and hashing use the name only, so two entries
 * with the same name match in hashed collections.
 */
package unnamed;

import java.util.ArrayList;

public class MapItem {
	String name;
	ArrayList children;
	String label;
	BitmapHolder image;
	int kind;
	int order;
	BitmapHolder altImage;
	MenuEntry[] places;
	boolean hasPlaces;
	boolean selected;
	int routeIndex=-1;

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public MapItem(String aInput, BitmapHolder aImage) {
		super();
		this.name = aInput;
		this.label = null;
		this.order = -1;
		this.image = aImage;
		this.altImage = null;
		// kind is 1 with an image and 0 without one.
		this.kind = aImage!=null ? 1 : 0;
	}
	public MapItem(MenuItem2 mnc) {
		super();
		String suffix = "";
		// A priority of zero or more prefixes the label. For example, priority 3 gives the
		// localized label, then ":3 ", then the description.
		if(mnc.priority>=0)
			suffix = AppStrings.DisplayPriorityValueLabel + ":" + mnc.priority+" ";		
		this.name = mnc.title;
		this.label = suffix + mnc.description;
		this.order = mnc.itemId;
		this.image = mnc.icon;
		this.altImage = mnc.secondaryIcon;
		this.places = mnc.colors;
		this.kind = image!=null ? 1 : 0;
		this.routeIndex = mnc.groupId;
		hasPlaces = (places != null) && (places.length > 0 );
		// A checked item counts as having places even when it has no colors.
		hasPlaces = mnc.checked || hasPlaces;
		// With a label: kind is 3 when selectable with no alternate image or places, otherwise 6
		// or 2 depending on whether order is non-negative. With an alternate image or places it is
		// 7 or 5 by the same test. Without a label, an alternate image or places gives 4.
		if(label != null && label.length() > 0) {
			if(altImage == null && !hasPlaces)  {
				if(mnc.selectable)
					kind = 3;
				else
					this.kind = (order>=0) ? 6 : 2;
			}
			else
				kind = (order>=0) ? 7 : 5;
		}
		else if( altImage != null || hasPlaces)
			kind = 4;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean res = false;
		if( obj instanceof MapItem) {
			String name2 = ((MapItem)obj).name;
			res = this.name.equals(name2);
		}
		return res;
	}

}
