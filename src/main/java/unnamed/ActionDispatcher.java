package unnamed;

/**
 * A panel of Metrics buttons: a toolbar area or the popup of a menu bar button. A press on one of
 * its items goes to dispatch(pressed, item, index); an item made by addAction runs its action
 * there, every other press is left to the subclass.
 */
public class ActionDispatcher extends ChildContainer {
    // Set while the items are drawn without the pressed effect (Metrics.handleEvent).
    public boolean suppressed;
    // Width of the icon column; 0 lets each item take its own icon width (Metrics.paintContent).
    public int leadingWidth;
    private ValueHolder listener;
    private int selectedIndex;

    public ActionDispatcher() {
        super();
    }

    /**
     * Sets how the items are drawn: without the pressed effect, and with an icon column of
     * leadingWidth (0: each item's own icon width).
     */
    public void configure(boolean suppressed, int leadingWidth) {
        this.suppressed = suppressed;
        this.leadingWidth = leadingWidth;
    }

    public void addItem(Object item) {
        add((MapObject) item);
    }

    public void addButton(Metrics button, int index) {
        insertItem(button, index);
    }

    public void insertItem(Metrics item, int index) {
        children.removeElement(item);
        if (index < 0 || index > children.size()) {
            index = children.size();
        }
        children.insert(item, index);
        item.dragOwner = this;
        item.setModel(this.model);
    }

    /**
     * Adds an item showing the icon and label; data is kept as the item's tag.
     */
    public Metrics addItem(BitmapHolder icon, String label, Object data) {
        Metrics item = new Metrics(icon, label, data);
        add(item);
        return item;
    }

    /**
     * Adds an item and returns its index, the id the item is pressed under.
     */
    public int addItem(String label, BitmapHolder icon) {
        add(new Metrics(icon, label, null));
        return children.size() - 1;
    }

    /**
     * Adds the command's item; pressing it hands label to the callback.
     */
    public Object addAction(Identifier id, ObjectCallback callback, String label) {
        Metrics item = new Metrics(id);
        item.label = label;
        item.tag = new ListenerAction2(this, id, CommandMode.START, callback, label);
        add(item);
        return item;
    }

    /**
     * The item shown under label, or ChildContainer's empty stand-in when there is none.
     */
    public MapObject findItem(String label) {
        return findChild(label);
    }

    public void clearItems() {
        clear();
        selectedIndex = 0;
    }

    public int getCount() {
        return children.size();
    }

    /**
     * The index of the selected item, -1 while the panel has no items.
     */
    public int getSelectedIndex() {
        if (children.size() == 0) {
            return -1;
        }
        return selectedIndex < children.size() ? selectedIndex : children.size() - 1;
    }

    public void select(int index) {
        selectedIndex = index;
    }

    public void setActive(boolean active) {
        setEnabled(active);
    }

    public void setListener(ValueHolder listener) {
        this.listener = listener;
    }

    /**
     * Binds the items to the listener the panel is shown by and lays them out in its font.
     */
    public void dispatch() {
        setModel(listener);
        int n = children.size();
        for (int i = 0; i < n; i++) {
            MapObject item = (MapObject) children.get(i);
            item.setModel(listener);
            if (listener != null && listener.getValue() != null) {
                item.mapLayer = listener.getValue();
            }
        }
        update();
    }

    /**
     * Handles a press on item at index; returns false when the press is left to the caller.
     */
    public boolean dispatch(boolean pressed, Object item, int index) {
        selectedIndex = index;
        if (item instanceof Metrics && ((Metrics) item).tag instanceof ListenerAction2) {
            if (pressed) {
                ((ListenerAction2) ((Metrics) item).tag).apply(null);
            }
            return true;
        }
        return false;
    }

    /**
     * Lays the shown items out one below the other.
     */
    public void update() {
        int y = 0;
        int n = children.size();
        for (int i = 0; i < n; i++) {
            MapObject child = (MapObject) children.get(i);
            if (child == null || child.isDirty()) {
                continue;
            }
            if (child instanceof Metrics) {
                Metrics item = (Metrics) child;
                TextPaint font = item.mapLayer;
                int textWidth = item.label == null ? 0 : font.measureString(item.label) + 5;
                int iconWidth = leadingWidth > 0 ? leadingWidth : item.icon.getWidth();
                item.layout(textWidth, font.getLineHeight(), iconWidth, item.icon.getHeight(), false);
            }
            child.left = 0;
            child.top = y;
            y += child.width;
        }
        this.width = y;
    }

    /**
     * Called when items were shown or hidden: lays the panel out again.
     */
    public void finish() {
        update();
    }
}
