package unnamed;

/**
 * A panel of Metrics buttons: a toolbar area or the popup of a menu bar button. A press on one of
 * its items goes to dispatch(pressed, item, index); an item made by addAction runs its action
 * there, every other press is left to the subclass.
 */
public class ActionDispatcher extends ChildContainer implements Playfield {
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

    // getCell's answer for a key the popup used without pressing an item; MenuPane passes it on,
    // and like its own -1 it keeps the menu open (MapGuiLayer closes it on a result >= 0).
    private static final int KEY_USED = -2;
    // Set by canPlace (a release on the popup), cleared by isInside (a press): isEmpty presses the
    // item under the finger only on the release.
    private boolean released;

    /**
     * Deactivating or closing the popup drops the item pressed or selected in it.
     */
    public void reset() {
        setSelectedChild(null);
    }

    /**
     * True while the panel is bound to the listener it is shown by (MenuPane re-lays it out in a
     * new font then).
     */
    public boolean isGameOver() {
        return getModel() != null;
    }

    public void nextTurn() {
        dispatch();
    }

    /**
     * The popup of the newly selected menu item takes over from the one shown before: that one is
     * reset, this one gets the height left below the header and is laid out.
     */
    public void copyFrom(Playfield previous, int maxHeight, int cellLeft, int cellRight) {
        if (previous != null && previous != this) {
            previous.reset();
        }
        setMaxHeight(maxHeight);
        update();
    }

    public void drawCell(int x, int y, GraphicsCanvas canvas) {
        handleEvent(x, y, canvas);
    }

    /**
     * Width of the popup: its set width, else the widest shown item.
     */
    public int getMoves() {
        if (this.height > 0) {
            return this.height;
        }
        int widest = 0;
        int n = countVisible();
        for (int i = 0; i < n; i++) {
            MapObject child = getVisibleChild(i);
            if (child.height > widest) {
                widest = child.height;
            }
        }
        return widest;
    }

    /**
     * Right edge of the items from the popup's x: the width behind the left inset.
     */
    public int getLevel() {
        return this.spacing + getMoves();
    }

    public void setLevel(int inset) {
        this.spacing = inset;
    }

    public int getScore() {
        return getEffectiveHeight();
    }

    public void setScore(int maxHeight) {
        setMaxHeight(maxHeight);
    }

    private boolean inPanel(int x, int y) {
        int x0 = this.left + this.offsetX;
        int y0 = this.top + this.offsetY;
        return x0 <= x && x <= x0 + getLevel() && y0 <= y && y <= y0 + getEffectiveHeight();
    }

    private MapObject childAt(int x, int y) {
        int n = countVisible();
        for (int i = 0; i < n; i++) {
            MapObject child = getVisibleChild(i);
            if (child.containsPoint(x, y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * A press: true when it is on the popup; the item under it is shown pressed.
     */
    public boolean isInside(int x, int y) {
        if (!inPanel(x, y)) {
            return false;
        }
        released = false;
        setSelectedChild(childAt(x, y));
        return true;
    }

    /**
     * A release: true when it is on the popup; the item under it is the one isEmpty presses.
     */
    public boolean canPlace(int x, int y) {
        if (!inPanel(x, y)) {
            setSelectedChild(null);
            return false;
        }
        released = true;
        setSelectedChild(childAt(x, y));
        return true;
    }

    /**
     * A drag: while on the popup the pressed item follows the finger.
     */
    public boolean canMove(int x, int y) {
        if (!inPanel(x, y)) {
            return false;
        }
        setSelectedChild(childAt(x, y));
        return true;
    }

    /**
     * Hands the release canPlace took to dispatch with the item under it; true when dispatch took
     * it (the menu then closes). A press only shows its item pressed: false, the menu stays open.
     */
    public boolean isEmpty() {
        MapObject child = getSelectedChild();
        if (child == null || !released) {
            return false;
        }
        setSelectedChild(null);
        return dispatch(true, child, children.indexOf(child));
    }

    /**
     * Keys while the popup is open (game actions): UP/DOWN move the selection over the shown
     * items, FIRE presses the selected one and gives its index; -1 leaves the key to the menu bar.
     */
    public int getCell(int action) {
        int n = countVisible();
        if (n == 0) {
            return -1;
        }
        MapObject current = getSelectedChild();
        int pos = -1;
        for (int i = 0; i < n; i++) {
            if (getVisibleChild(i) == current) {
                pos = i;
                break;
            }
        }
        if (action == 6 || action == 1) {
            if (action == 6) {
                pos = pos < 0 ? 0 : pos + 1;
            } else {
                pos = pos - 1;
            }
            if (pos < 0 || pos >= n) {
                return -1;
            }
            MapObject child = getVisibleChild(pos);
            setSelectedChild(child);
            select(children.indexOf(child));
            return KEY_USED;
        }
        if (action == 8 && current != null) {
            int index = children.indexOf(current);
            setSelectedChild(null);
            dispatch(true, current, index);
            return index;
        }
        return -1;
    }
}
