package unnamed;

class ForwardingListener extends AbstractAppWindow {
	final Widget widget;

	ForwardingListener(Widget widget) {
		this.widget = widget;
	}

	@Override
	public void handleItem(ColorLabel label) {
		// Each handled label becomes the widget's model directly.
		widget.setModel(label);
	}
}
