/*
 * Data holder for one menu entry, where every constructor fills fields through initialize, which
 * always leaves secondaryIcon null and groupId -1. Only the constructor taking an int priority
 * sets priority, and it also marks the item checked; only the isCheckBox constructor can make the
 * item selectable.
 */
package unnamed;

public class MenuItem2 {
    public String description;
    public BitmapHolder icon;
	public BitmapHolder secondaryIcon;
    public String title;
    public int itemId;
	public int groupId;
    public int priority;
    public boolean selectable;
    public boolean checked;
    public MenuEntry[] colors;
    /**
     * index, parent and colors are not set by any constructor here; callers fill them.
     */
    public int index;
    public MenuItem2 parent;

    public MenuItem2(String title, BitmapHolder icon) {
    	// Defaults are an empty description, itemId -1, unchecked, priority -1 and not selectable.
    	initialize(title, icon,"", -1, null, -1, false, -1, false);
    }

    public MenuItem2(String title, BitmapHolder icon, String description) {
        initialize(title, icon, description, -1, null, -1, false,-1, false);
    }

    public MenuItem2(String title, BitmapHolder icon, String description, int itemId, int priority) {
        initialize(title, icon, description, itemId, null, -1, true, priority, false);
    }

    public MenuItem2(String title, BitmapHolder icon, String description, int itemId, boolean checked) {
    	initialize(title, icon, description,itemId, null, -1, checked,-1, false);
    }

    public MenuItem2(String title, BitmapHolder icon, String description, int itemId, boolean checked, boolean isCheckBox) {
    	initialize(title, icon, description, itemId, null, -1, checked, -1, isCheckBox);
    }

    private void initialize(String title, BitmapHolder icon, String description, int itemId, BitmapHolder secondaryIcon, int groupId, boolean checked, int priority, boolean isCheckBox) {
		this.title = title;
		this.icon = icon;
		this.description = description;
		this.itemId = itemId;
		this.secondaryIcon = secondaryIcon;
		this.groupId = groupId;
		this.checked = checked;
        this.selectable = isCheckBox;
        this.priority = priority;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public String toString() {  
        return title;
    }
}
