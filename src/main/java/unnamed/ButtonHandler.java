/*
 * Handles commands on a coordinate entry screen: back returns to the owning search panel, while OK
 * applies the entered position and then either shows results on the owner or returns to it.
 */
package unnamed;

class ButtonHandler extends CoordinateField {

	final SearchPanel owner;

	ButtonHandler(SearchPanel owner, String label, GeoPoint2 location, int handlers)
	{
		super(label, location, handlers);
		this.owner = owner;
	}

	@Override
	public void onEvent(MenuEntry entry, NotificationTarget source) {
		CoordinateField field = (CoordinateField)source;

		if(entry == CoordinateField.BACK_COMMAND) {
			AppController.getDisplay().setCurrent(owner);
		}
		else if(entry == CoordinateField.OK_COMMAND) {
			// A failed position update leaves the current screen in place; results appear only
			// when updateButtons yields a value.
			if(field.updatePosition()) {
				if(field.updateButtons() != null) {
					owner.showResultsOn(null, field.updateButtons());
				}
				else {
					AppController.getDisplay().setCurrent(owner);
				}
			}
		}
	}

}
