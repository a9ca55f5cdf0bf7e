/*
 * Lets buttons be added, placed by CommandMode, listed and committed.
 */
package unnamed;

/**
 * The app commands placed as hot buttons on the left and right bars.
 */
public interface ButtonBarModel {

	TreeNode addButton(TreeNode button);

	void commit();

	void setButtonState(TreeNode button, CommandMode position);

	TreeNode[] getButtons();
}
