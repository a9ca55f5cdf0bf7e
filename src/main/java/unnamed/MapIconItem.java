/*
 * Holds a clickable icon item: an id, a label, a flag word and up to four bitmaps taken from
 * IconCache when it is built. paint draws either the disabled bitmap or one picked by the flag
 * bits through getStateIcon. onPress and onRelease toggle and clear bit 0x2. All flag changes go
 * through synchronized methods, and setHitBounds must run before contains can return true.
 */
package unnamed;

public class MapIconItem implements GraphicsState {
    public int id;
    public String label;
    public int flags;
    public int offsetX;
    public int offsetY;
    public Region2 hitBounds = null;
    public boolean selected;
    public boolean visible;
    public boolean clickable;
    public int cachedWidth;
    public int cachedHeight;
    Object userData;
    public ValueHolder listener;
    public BitmapHolder activeIcon;
    public BitmapHolder defaultIcon;
    public BitmapHolder disabledActiveIcon;
    public BitmapHolder disabledIcon;
    
    public MapIconItem(int id, String iconName, String label, int flags, boolean clickable) {
        this(id, iconName, label, flags, clickable, true);
    }
    
    public MapIconItem(int id, String iconName, String label, int flags, boolean clickable, boolean visible) {
        this.id = id;
        this.label = label;
        this.flags = flags;
        this.clickable = clickable;
        this.visible = visible;
        // "pos.svg" uses the marker icon target and every other name uses the toolbar target.
        PointTarget target = iconName == "pos.svg" ? IconCache.platform.markerIcon : IconCache.platform.toolbarIcon;
        if (iconName != null) {
            if (iconName == "pos.svg") {
                // For "pos.svg" the default and disabled icons are the same SmallDisabled bitmap.
                defaultIcon = IconCache.getIcon(target, ButtonState.SmallDisabled, iconName);
                disabledIcon = defaultIcon;
            } else {
                defaultIcon = IconCache.getIcon(target, ButtonState.Disabled, iconName);
                disabledIcon = IconCache.getIcon(target, ButtonState.Default, iconName);
            }
            // The active bitmaps load only when bit 0x10 is set at construction. Otherwise they
            // stay null, getStateIcon can return null, and getCurrentIcon falls back to the
            // disabled icon.
            if (isActive())
                if (iconName == "pos.svg") {
                    activeIcon = IconCache.getIcon(target, ButtonState.SmallDisabled, "pos_dir_active.svg");
                    disabledActiveIcon = IconCache.getIcon(target, ButtonState.SmallDisabled, "pos_active.svg");
                } else {
                    activeIcon = IconCache.getIcon(target, ButtonState.Active, iconName);
                    disabledActiveIcon = IconCache.getIcon(target, ButtonState.DisabledActive, iconName);
                }
        } else if (iconName == "pos.svg") {
            defaultIcon = IconCache.getIcon(target, ButtonState.SmallDisabled, iconName);
            disabledIcon = defaultIcon;
        } else {
            defaultIcon = IconCache.getIcon(target, ButtonState.Disabled, iconName);
            disabledIcon = IconCache.getIcon(target, ButtonState.Default, iconName);
        }
    }
    
    @Override
    public void setPosition(int x, int y) {
        offsetX = x;
        offsetY = y;
    }
    
    @Override
    public int getWidth() {
        // The width is cached from disabledIcon on first use. A 0 result is looked up again on
        // every call.
        if (cachedWidth == 0 && disabledIcon != null && disabledIcon != null)
            cachedWidth = disabledIcon.getWidth();
        return cachedWidth;
    }
    
    @Override
    public int getHeight() {
        if (cachedHeight == 0 && disabledIcon != null && disabledIcon != null)
            cachedHeight = disabledIcon.getHeight();
        return cachedHeight;
    }
    
    @Override
    public void paint(boolean flag, GraphicsCanvas g, GraphicsSurface bg, int xpos, int ypos) {
        // With flag true this always draws the disabled bitmap. With flag false it draws the state
        // bitmap.
        BitmapHolder icon = getCurrentIcon(flag);
        if (icon != null) {
            if (bg != null)
                bg.setColor(flag ? 0xff : 0xd0);
            g.drawImageAligned (icon, offsetX + xpos, offsetY + ypos, 20);
        }
    }
    
    @Override
    public void onPress(int mouseX, int mouseY) {
        // Toggles bit 0x2: with flags 0x10 a press gives 0x12, and a second press gives 0x10
        // again.
        if (clickable) {
            if (isDisabledState())
                removeFlag(2);
            else
                addFlag(2);
        }
    }
    
    @Override
    public boolean onRelease(int x, int y) {
        // A release outside hitBounds clears bit 0x2. The method returns false in both cases.
        boolean flag = contains(x, y);
        if (!flag)
            if (clickable)
                removeFlag(2);
        return false;
    }
    
    @Override
    public boolean isClosed() {
        // The item counts as closed when it has no disabled bitmap.
        return disabledIcon == null;
    }
    
    @Override
    public boolean isLeading() {
        return selected;
    }
    
    public int getId() {
        return id;
    }
    
    @Override
    public Object getTag() {
        return null;
    }
    
    public void setUserData(Object obj) {
        userData = obj;
        // An ActionDispatcher gets this item's listener and is dispatched at once.
        if (userData instanceof ActionDispatcher) {
            ((ActionDispatcher)obj).setListener(listener);
            ((ActionDispatcher)obj).dispatch();
        }
    }
    
    public Object getUserData() {
        return userData;
    }
    
    public void setSelected(boolean arg) {
        selected = arg;
    }
    
    public synchronized boolean hasFlag(int mask) {
        return (flags & mask) != 0;
    }
    
    /**
     * Has the same effect as setState and setFlags: the mask bits are ORed in.
     */
    public synchronized void addFlag(int mask) {
        int j = flags;
        flags = j | mask;
    }
    
    public synchronized void setState(int mask) {
        flags |= mask;
    }
    
    public synchronized void setFlags(int mask) {
        flags |= mask;
    }
    
    public synchronized void clearFlag(int mask) {
        flags &= ~mask;
    }
    
    public void setVisible(boolean b) {
        visible = b;
    }
    
    public synchronized void removeFlag(int mask) {
        int j = flags;
        // mask ^ 0xffffffff equals ~mask, so this matches clearFlag.
        flags = j & (mask ^ 0xffffffff);
    }
    
    public BitmapHolder getDefaultIcon() {
        return defaultIcon;
    }
    
    public BitmapHolder getDisabledIcon() {
        return disabledIcon;
    }
    
    public BitmapHolder getCurrentIcon(boolean flag) {
        // With flag false the state bitmap is used unless it is null.
        if (!flag) {
            BitmapHolder icon;
            if ((icon = getStateIcon()) != null)
                return icon;
        }
        return getDisabledIcon();
    }
    
    public BitmapHolder getStateIcon() {
        // Bit 0x2 wins over 0x40. For example, flags 0x42 give disabledActiveIcon, 0x40 gives
        // activeIcon and 0 gives defaultIcon.
        return isDisabledState() ? disabledActiveIcon : isHighlighted() ? activeIcon : defaultIcon;
    }
    
    public boolean isDisabledState() {
        return (flags & 0x2) != 0;
    }
    
    public boolean isHighlighted() {
        return (flags & 0x40) != 0;
    }
    
    public boolean isActive() {
        return (flags & 0x10) != 0;
    }
    
    public boolean isPressed() {
        return (flags & 0x20) != 0;
    }
    
    @Override
    public boolean contains(int x, int y) {
        return hitBounds != null && hitBounds.contains(x, y);
    }
    
    @Override
    public boolean isVisible() {
        return visible;
    }
    
    @Override
    public void setHitBounds(int left, int top, int right, int bottom) {
        // A new Region2 is built only when a coordinate changes; otherwise the existing object is
        // kept.
        if (hitBounds == null || hitBounds.left != left || hitBounds.top != top || hitBounds.right != right || hitBounds.bottom != bottom)
            hitBounds = new Region2(left, top, right, bottom);
    }
    
    @Override
    public String toString() {
        // Returns the label, which may be null.
        return label;
    }
}
