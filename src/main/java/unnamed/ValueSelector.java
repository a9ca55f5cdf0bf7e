/*
 * Base for single-choice popups. setOwner attaches the pane as listener, items are added as
 * children, and build lays them out. setDefaultIndex selects one item and can report it through
 * onChanged, and getValueAt reads a child's tag back.
 */
package unnamed;

/**
 * A popup panel that chooses one value: each item carries its value as the tag. Subclasses act on
 * a chosen item in dispatch and on a changed selection in onChanged.
 */
public abstract class ValueSelector extends ActionDispatcher {

    public ValueSelector() {
        super();
    }

    /**
     * Called with the index the selection was set to by setDefaultIndex.
     */
    public abstract void onChanged(int index);

    /**
     * The pane the items are shown by; build() takes its font.
     */
    public void setOwner(ValueHolder owner) {
        setListener(owner);
    }

    /**
     * Lays the items out once they are all added.
     */
    public void build() {
        dispatch();
    }

    public void setDefaultIndex(int index, boolean notify) {
        select(index);
        if (notify) {
            onChanged(index);
        }
    }

    /**
     * The value of the item at index, null when there is no such item.
     */
    public Object getValueAt(int index) {
        // An index out of range and a child that is not Metrics both yield null, so callers cannot
        // tell either apart from an item whose tag is null.
        if (index < 0 || index >= children.size()) {
            return null;
        }
        Object item = children.get(index);
        return item instanceof Metrics ? ((Metrics) item).tag : null;
    }
}
