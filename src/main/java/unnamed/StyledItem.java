/*
 * A menu entry that also carries a style callback and an arbitrary data object.
 */
package unnamed;

class StyledItem extends MenuEntry {
	public ObjectCallback style;
	public Object data;
	
	public StyledItem(String text, int groupId, int itemId, ObjectCallback style, Object data) {
		super(text, groupId, itemId);
		this.style = style;
		this.data = data;
	}
}
