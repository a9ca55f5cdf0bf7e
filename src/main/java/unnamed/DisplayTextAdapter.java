/*
 * Map rectangle whose setLabel sends the text to the canvas's uiHandler.setOption with -1 and
 * false, rather than keeping it.
 */
package unnamed;

class DisplayTextAdapter extends MapRectangle {
	final MapLayer2D canvas;

	DisplayTextAdapter(final MapLayer2D canvas, TrackSelectionListener context) {
		super(context);
		this.canvas = canvas;
	}

	@Override
	public void setLabel(String text) {
		canvas.uiHandler.setOption(text, -1, false);
	}
}
