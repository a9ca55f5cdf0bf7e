package unnamed;

class ButtonHandler extends CoordinateField {

	final CoordinateScreen owner;

	ButtonHandler(CoordinateScreen owner, String label, GeoPoint2 location, int handlers)
	{
		super(label, location, handlers);
		this.owner = owner;
	}

	@Override
	public void onEvent(MenuEntry entry, NotificationTarget source) {
		// The event source is always cast to CoordinateField, so another source type would throw.
		CoordinateField field = (CoordinateField)source;

		if(entry == CoordinateField.formatDm) {
			owner.host.updateView();
		}
		else if(entry == CoordinateField.applyEntry) {
			// Applies only when the position updates; a null result from updateButtons falls back
			// to a view refresh.
			if(field.updatePosition()) {
				if(field.updateButtons() != null) {
					owner.host.applyPosition(null, field.updateButtons());
				}
				else {
					owner.host.updateView();
				}
			}
		}
	}

}
