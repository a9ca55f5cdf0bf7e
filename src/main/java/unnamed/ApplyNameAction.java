/*
 * Saves the editor's text under the item's key, but only when a matcher exists and accepts the
 * non-empty text; findByName runs first with that text.
 */
package unnamed;

class ApplyNameAction extends BaseTask {

	final ValueItem owner;

	ApplyNameAction(ValueItem nameEditor, String s) {
		super(s);
		this.owner = nameEditor;
	}


	@Override
	public void execute() {
		String text = owner.getText();
		if (this.owner.item.property.matcher != null) {
			if (text.length() > 0 && this.owner.item.property.matcher.matches(text)) {
				this.owner.item.findByName(text);
				PropertyStore.getInstance().setString(this.owner.item.key, text);
			}
		}
	}
}
