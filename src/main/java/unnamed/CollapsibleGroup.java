/*
 * Keeps a header node in an OptionsDialog and shows or hides a list of TabPanel children directly
 * below it. When the group is expanded, the children fill the positions right after the header;
 * when it is collapsed, only the header is in the dialog. The state can be kept in a
 * PropertyStore2 under storageKey plus ".collapsed", whose value is "true" exactly when the group
 * is open. bindStorage must come before attach, or the stored state is not read.
 */
package unnamed;

public class CollapsibleGroup {
    private PropertyStore2 storage;
    private String storageKey;

    private OptionsDialog tree;

    boolean collapsed = true;

    private ObjectArrayList children = new ObjectArrayList();

    String title;

    private AbstractActionHandler node;

    public CollapsibleGroup(String title, TabPanel[] data) {
        children = ListUtils.listOf(data);
        this.title = title;

        node = createNode(new FlagToggleTask(this));
    }

    public void bindStorage(String storageKey, PropertyStore2 storage) {
        this.storageKey = storageKey;
        this.storage = storage;
    }

    /**
     * Does not flip collapsed itself; it applies whatever state the flag already holds, so the
     * flag has to be changed first.
     */
    void toggle() {
        if (collapsed) {
            removeChildren();
        } else {
            insertChildren();
        }
    }

    public void attach(OptionsDialog container) {
        if (storage != null) {
            // A missing or non-"true" stored value leaves the group collapsed.
            collapsed = !"true".equals(storage.getProperty(storageKey + ".collapsed"));
        }
        this.tree = container;

        this.tree.addItem(node);

        if (!collapsed) {
            insertChildren();

            // The node was labelled in the constructor while collapsed, so an open group needs its
            // "> " prefix replaced with "< ".
            node.setLabel(decorate(title));
        }
    }

    public void setTitle(String title) {
        this.title = title;

        if (node != null) {
            node.setLabel(decorate(this.title));
        }
    }

    public void clear() {
        if (!collapsed) {
            removeChildren();
        }

        // Children leave the dialog before the list is emptied, because removeChildren counts them
        // through this list.
        children.clear();
    }

    public void addChild(TabPanel child) {
        if (!collapsed && tree != null) {
            int groupPosition = indexOf(tree, node);

            if (groupPosition >= 0) {
                // Runs before append, so size still counts only the existing children: a header at
                // 3 with two children puts the new one at 6.
                tree.insertItem(groupPosition + 1 + children.size(), child);
            }
        }

        children.append(child);
    }

    protected void saveCollapsed(boolean b) {
        if (storage != null) {
            storage.setProperty(storageKey + ".collapsed", !b ? "true" : "false");
        }
    }

    /**
     * Compares by identity and returns -1 when the item is absent, in which case insert and remove
     * do nothing.
     */
    private int indexOf(OptionsDialog container, TabPanel im) {
        int out = -1;

        for (int a = 0; a < container.getItemCount(); a++) {
            if (im == container.getItem(a)) {
                out = a;
                break;
            }
        }

        return out;
    }

    private void insertChildren() {
        if (tree != null) {
            int groupIndex = indexOf(tree, node);

            if (groupIndex >= 0) {
                for (int a = 0; a < children.size(); a++) {
                    TabPanel entry = (TabPanel) children.get(a);

                    tree.insertItem(groupIndex + 1 + a, entry);
                }
            }
        }
    }

    private void removeChildren() {
        if (tree != null) {
            int groupIndex = indexOf(tree, node);

            if (groupIndex >= 0) {
                for (int a = 0; a < children.size(); a++) {
                    // Each removal shifts the later items up, so the same index is removed once
                    // per child.
                    tree.removeItemAt(groupIndex + 1);
                }
            }
        }
    }

    String decorate(String title) {
        return collapsed ? "> " + title : "< " + title;
    }

    private AbstractActionHandler createNode(Runnable parent) {
        AbstractActionHandler temp = new RunnableTask(this, decorate(title), parent);
        temp.setSelectedIndex(0);
        temp.styleText();

        return temp;
    }
}
