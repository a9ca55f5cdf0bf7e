/*
 * Lets a command listener read the list's size, its selected item and the text of each item.
 */
package unnamed;

/**
 * A list of text items with commands, where one item can be selected.
 */
public interface ActionList {
	int size();

	int getSelectedIndex();

	String getItemText(int index);

	void addCommand(MenuEntry command);

	void setCommandListener(EventListener listener);
}
