/*
 * List that either delegates to a ListRoot, when the instance itself is one, or keeps its items
 * and commands itself. Each query branches on whether a root exists, and without one the
 * panel-related answers fall back to false, -1 or the default state.
 */
package unnamed;

import java.util.Hashtable;

public class IndexedList extends ActionListView {
    private Hashtable itemCache;
    private ListRoot root;
    private boolean expandable;

    public IndexedList(String label, int choiceMode) {
        super(label, choiceMode);
        // Expandable unless bit 0x10 of the choice mode is set.
        expandable = (choiceMode & 0x10) == 0;
        // subclasses that are ListRoot delegate to themselves
        if (this instanceof ListRoot) {
            root = (ListRoot) this;
        }
    }

    public boolean hasPanel() {
        return root != null;
    }

    public boolean refreshAndNotify() {
        return root == null ? false : root.isPersistedMode();
    }

    public int resolveIndex(MenuItem2 item) {
        int index;
        if (root != null) {
            index = root.addEntry(item);
        } else {
            // Each colour entry is registered as a command before the item is added, and entries
            // with a text already seen are skipped.
            if (item.colors != null) {
                int colorCount = item.colors.length;
                for (int c = 0; c < colorCount; c++) {
                    addItemToCache(item.colors[c]);
                }
            }
            index = addItem(item.title, item.icon);
        }
        return index;
    }

    /**
     * Adds the command once per text
     */
    private void addItemToCache(MenuEntry it) {
        if (it != null) {
            if (itemCache == null) {
                itemCache = new Hashtable();
            }
            String k = it.getText();
            // The first entry for a text wins and later ones with the same text add no command.
            if (itemCache.get(k) == null) {
                itemCache.put(k, it);
                addCommand(it);
            }
        }
    }

    public int indexOf(String key) {
        if (root == null) {
            int length = size();
            for (int i = 0; i < length; i++) {
                // Linear scan by item text that returns the first match, or -1 when nothing
                // matches.
                if (getItemText(i).equals(key)) {
                    return i;
                }
            }

            return -1;
        } else {
            return root.findIndex(key);
        }
    }

    public boolean isExpanded() {
        boolean expanded = false;
        if (root != null) {
            MapLifecycle panel = getPanel();
            // Only a root whose panel is in mode 2 counts as expanded.
            if (panel != null && panel.getMode() == 2) {
                expanded = true;
            }
        }
        return expanded;
    }

    public void setVisibility(AccessRule i) {
        if (root != null) {
            setLayoutMode(i);
        }
    }

    public AccessRule getState() {
        return root == null ? AccessRule.DEFAULT : getLayoutMode();
    }
}
