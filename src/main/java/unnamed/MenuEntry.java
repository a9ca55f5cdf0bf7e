/*
 * Menu item holding a label, an optional subtitle, an id and a group, that also acts as a
 * CharSequence over its label.
 */
package unnamed;

import android.widget.Button;

public class MenuEntry implements CharSequence, SelectableItem {
    int itemId;
    int groupId;
    String text;
    String subtitle;
    Button button;
    /**
     * The flag is only recorded here; setting it does not change the button.
     */
    private boolean selected;

    public MenuEntry(String label, int id, int group) {
        this.text = label;
        this.itemId = id;
        this.groupId = group;
    }

    public MenuEntry(String label, String subLabel, int id, int group) {
        this(label, id, group);
        this.subtitle = subLabel;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Has an effect only once a button is attached; otherwise the call is ignored.
     */
    @Override
    public void setDisabled(boolean disabled) {
        if (button != null) {
            button.setEnabled(!disabled);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public int getItemId() {
        return itemId;
    }

    public String getText() {
        return text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * The priority is the group id, so items in the same group share a priority.
     */
    public int getPriority() {
        return groupId;
    }

    public String toString() {
        return text;
    }

    /**
     * The CharSequence methods delegate to the label, so a null label makes them throw
     * NullPointerException.
     */
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    public char charAt(int index) {
        return text.charAt(index);
    }

    public int length() {
        return text.length();
    }
}
