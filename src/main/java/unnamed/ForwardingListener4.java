/*
 * Window adapter that makes each handled ColorLabel the wrapped widget's model; forward refreshes
 * the buttons through the inherited updateButtons.
 */
package unnamed;

class ForwardingListener4 extends AbstractAppWindow {
	final Widget widget;

	ForwardingListener4(Widget widget) {
		this.widget = widget;
	}

	@Override
	public void handleItem(ColorLabel label) {
		// Each handled label becomes the widget's model directly.
		widget.setModel(label);
	}

	void forward() {
		updateButtons();
	}
}
