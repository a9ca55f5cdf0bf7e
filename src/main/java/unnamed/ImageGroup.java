/*
 * Ties the widgets together by registering itself as each one's listener in the constructor.
 * select() sets the shown state directly, while onSelectionChanged refuses a deselect and, on a
 * select, clears every other widget before accepting.
 */
package unnamed;

/**
 * Image widgets of which exactly one shows its alternate (selected) image: selecting one
 * deselects the others, and the selected one cannot be turned off by itself.
 */
public class ImageGroup implements ChangeListener {
	private ImageWidget[] widgets;

	public ImageGroup(ImageWidget[] widgets) {
		this.widgets = widgets;
		for (int i = 0; i < widgets.length; i++) {
			widgets[i].setListener(this);
		}
	}

	/** Shows w as selected and the others as not, without asking the group. */
	public void select(ImageWidget w) {
		for (int i = 0; i < widgets.length; i++) {
			widgets[i].setUseAlternate(widgets[i] == w, false);
		}
	}

	@Override
	public boolean onSelectionChanged(GraphicsState gc, boolean selected) {
		if (!selected) {
			// the selected widget stays selected until another one is chosen
			return false;
		}
		for (int i = 0; i < widgets.length; i++) {
			// The changed widget arrives as gc, so it keeps its state while every other widget is
			// cleared.
			if (widgets[i] != gc) {
				widgets[i].setUseAlternate(false, false);
			}
		}
		return true;
	}

	@Override
	public void onChanged() {
		// a click without a state change leaves the selection as it is
	}
}
