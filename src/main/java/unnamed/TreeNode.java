package unnamed;

/**
 * Entity that may place items on the stage.
 * 
 *
 */
public interface TreeNode {
	/**
	 * Apply role of the entity on the map items
	 * @param visitor
	 * @return data collected by the visitor
	 */
	public Object apply(TreeNode visitor);
	
	/**
	 * Return layout that is stored for the entity. The layout supplies the entity with the attribute-value pairs.
	 * @return
	 */
	public Identifier getLayout();
	
	/**
	 * Return source selection to match for the entity.
	 * @return
	 */
	public CommandMode getBounds();
	
	/**
	 * Visibility flag for the entity.
	 */
	public boolean isVisible();
}
