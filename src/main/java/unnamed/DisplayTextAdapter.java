package unnamed;

/**
 * Forwards label text to the canvas UI handler instead of drawing it in the rectangle.
 */
class DisplayTextAdapter extends MapRectangle {
	final MapCanvas	canvas;

	DisplayTextAdapter(final MapCanvas canvas, Context2 context) {
		super(context);
		this.canvas = canvas;
	}

	@Override
	public void setLabel(String text) {
		// Passes -1 and false unchanged to show().
		canvas.uiHandler.show(text, -1, false);
	}
}
