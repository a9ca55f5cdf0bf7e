/*
 * A map object that holds an ordered list of child objects, passes its model on to each child it
 * adds, and draws the visible children inside a clipped area. Children marked dirty, or null
 * slots, are skipped both when counting and when indexing, so every visible index counts only the
 * drawable children. The firstVisible and lastVisible bounds limit which visible indices get
 * drawn, and getState adds up the children's states.
 */
package unnamed;

public class ChildContainer extends MapObject {
    protected MapObject selectedChild;
    private int lastVisible;

    public int spacing;
    private int firstVisible;
    public int bottomPadding;
    protected ObjectArrayList children = new ObjectArrayList();
    /**
     * Static, so every container shares these two values; they are refreshed on construction and
     * on each handleEvent call.
     */
    private static int displayHeight;
    private static int displayWidth;
    /**
     * Returned by findChild in place of null, so callers can always call methods on the result.
     */
    private static MapObject emptyChild = new EmptyCallbackAdapter();

    public ChildContainer() {
        displayHeight = AppController.instance.getDisplayHeight();
        displayWidth = AppController.instance.getDisplayWidth();
    }

    /**
     * Negative values are clamped to 0.
     */
    protected void setFirstVisible(int firstVisibleChild) {
        if (firstVisibleChild < 0) {
            this.firstVisible = 0;
        } else {
            this.firstVisible = firstVisibleChild;
        }
    }

    /**
     * Values above the last index are clamped to it; with no children maxIndex is -1, so
     * lastVisible becomes -1.
     */
    protected void setLastVisible(int lastVisibleChild) {
        final int maxIndex = children.size() - 1;

        if (lastVisibleChild >= maxIndex)
            this.lastVisible = maxIndex;
        else
            this.lastVisible = lastVisibleChild;
    }

    public int countVisible()   {
        final Object[] v = children.backingArray();
        final int length = children.size();
        int count = 0;
        for(int idx = 0; idx < length; ++idx) {
            final MapObject item = (MapObject)v[idx];
            count = (item != null) && !item.isDirty()? count + 1: count;
        }
        return count;
    }

    /**
     * The index counts visible children only; for children [A, dirty B, C], index 1 returns C. An
     * index past the visible count returns null.
     */
    public MapObject getVisibleChild(int index) {
        final Object[] v = children.backingArray();
        final int length = children.size();
        int count = 0;
        MapObject item;
    
        for(int idx = 0; idx < length; ++idx) {
    		item = (MapObject)v[idx];
    		if (item != null && !item.isDirty()) {
    			if (index == count)
    				return item;
    			++count;
    		}
    	}
    	return null;
    }
    
    /**
     * Matches a child by its toString() text and returns the first match.
     */
    public MapObject findChild(final String name) {
        final int length = children.size();
        for (int i = 0; i < length; ++i) {
            final MapObject item = (MapObject) children.get(i);
            if (item != null && item.toString().equals(name)) {
                return item;
            }
        }
        
        return emptyChild;
    }

	/* (non-Javadoc)
	 * @see unnamed.MapObject#setModel(unnamed.ValueHolder)
	 */
	@Override
	public void setModel(ValueHolder model) {
		this.model = model;
	}

	@Override
	public ValueHolder getModel() {
		return model;
	}
	
    public void add(MapObject item) {
    	addChild(item, false);
    }
    
    public void addChild(MapObject item, boolean bottom) {
    	// Removing the item first means that re-adding a child moves it and does not create a
    	// duplicate. With bottom set, the item goes to index 0.
    	this.children.removeElement(item);
    	if (bottom)
    		this.children.insert(item, 0);
    	else
    		this.children.append(item);
    	// The container becomes the child's dragOwner, and the child takes the container's current
    	// model.
    	item.dragOwner = this;
    	item.setModel(this.model);
    }
    
    public void clear() {
    	children.reset();
    }
    
    public boolean remove(final Object objectToRemove) {
		return children.removeElement(objectToRemove);
	}
    
    public boolean contains(Object obj) {
    	return children.contains(obj);
    }
    
	@Override
	public void handleEvent(final int baseX, final int baseY, final GraphicsCanvas g) {
		// The base offsets are stored before drawing, even when the container is disabled.
		this.offsetX = baseX;
		this.offsetY = baseY;
		displayHeight = AppController.instance.getDisplayHeight();
		displayWidth = AppController.instance.getDisplayWidth();
		if (this.isEnabled()) {
			final GraphicsSurface surface;
			int ox, oy, ow, oh;
			int maxWidth, maxHeight;
			int x, y, maxY;
			int item_x;
			int i;
			MapObject child;
			
			if (g instanceof GraphicsSurface)
				surface = (GraphicsSurface)g;
			else
				surface = null;
			
			// The caller's clip is saved so it can be restored after the children are drawn.
			ox = g.getClipLeft();
			oy = g.getClipTop();
			ow = g.getClipWidth();
			oh = g.getClipHeight();
			maxHeight = this.getEffectiveHeight();
			maxWidth = this.height > 0? this.height: ow;
			if (maxHeight <= 0)
				maxHeight = oh;
			if (surface != null)
				surface.reset();
			y = this.top + baseY;
			if (y + maxHeight > displayWidth)
				maxHeight = displayWidth - y;
			g.clipRect(this.left + baseX, y, maxWidth , maxHeight);
			item_x = this.left + baseX + this.spacing;
			y = y + bottomPadding;
			// A positive lastVisible makes the loop run through that index inclusive; otherwise it
			// covers every index up to the list size. For example, with firstVisible 1 and
			// lastVisible 3, visible indices 1, 2 and 3 are drawn, and indices past the visible
			// count give null and are skipped.
			maxY = this.lastVisible > 0? this.lastVisible + 1: this.children.size();
			for (i = this.firstVisible; i < maxY; ++i) {
				child = this.getVisibleChild(i);
				if (child != null && !child.isDirty()) {
					// Each child gets the same origin, so any offset between children comes from
					// the children themselves.
					child.handleEvent(item_x, y, g);
                }
            }
            // A GraphicsSurface is released; any other canvas gets back the clip saved above.
            if (surface != null)
                surface.release();
            else
                g.clipRect(ox, oy, ow, oh);
        }
    }
	
    @Override
    public int getState(int mode) {
        int result = 0;
        if (this.isEnabled())   {
            int length = this.children.size();
            for (int i = 0; i < length; ++i) {
                result += ((MapObject)this.children.get(i)).getState(mode);
            }
        }
        return result;
    }

    /**
     * An empty hook that setEnabled calls with -1 after each change of the enabled state.
     */
    public void resetScroll(int direction) {
    }

    public void setSelectedChild(MapObject child) {
        if (child != null) {
			// Clearing the dirty flag makes the selected child count as visible in countVisible
			// and getVisibleChild.
			child.setDirty(false);
		}
        this.selectedChild = child;
    }

    public MapObject getSelectedChild() {
        return this.selectedChild;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.resetScroll(-1);
    }
}
