/*
 * Map layer type that adds nothing to TreeNode2 beyond its own class.
 */
package unnamed;

public class MapLayer extends TreeNode2 {

}
