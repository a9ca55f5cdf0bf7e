/*
 * Presents a MenuEntry as a CharSequence by passing every text call on to it. It routes a
 * selection either to the linked TabPanel's model or to a listener.
 */
package unnamed;

class TextWrapper implements CharSequence {
	final OptionsDialog parent;
	public MenuEntry text;
	public TabPanel link;

	public TextWrapper(OptionsDialog parent, MenuEntry text, TabPanel link) {
		this.parent = parent;
		this.text = text;
		this.link = link;
	}

	/**
	 * With a link, only the link's model is tried, and the listener is ignored even when the model
	 * is null. Without a link, the listener receives the entry and source. Returns whether a
	 * callback ran.
	 */
	public boolean dispatch(NotificationTarget source, EventListener listener) {
		boolean handled;
		if (this.link != null) {
			ResultCallback2 callback = this.link.getModel();
			if (callback != null) {
				callback.onResult(this.text, this.link);
				handled = true;
				return handled;
			}
		} else if (listener != null) {
			listener.onEvent(this.text, source);
			handled = true;
			return handled;
		}

		handled = false;
		return handled;
	}

	@Override
	public String toString() {
		// Every CharSequence method needs text to be non-null.
		return this.text.toString();
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return this.text.subSequence(start, end);
	}

	@Override
	public char charAt(int index) {
		return this.text.charAt(index);
	}

	@Override
	public int length() {
		return this.text.length();
	}
}
