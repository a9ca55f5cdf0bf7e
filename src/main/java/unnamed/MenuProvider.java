/*
 * Supplies an array of tree nodes and whether they are enabled.
 */
package unnamed;

public interface MenuProvider {

    public TreeNode[] getItems();

    public boolean isEnabled();
}
