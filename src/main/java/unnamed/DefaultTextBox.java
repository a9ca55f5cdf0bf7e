/*
 * A MenuEntry whose shorter constructors fill in id 8 and value 99 when they are left out.
 */
package unnamed;

public class DefaultTextBox extends MenuEntry {

    private Activatable self;

	public DefaultTextBox(String text, int id) {
		this(text, id, 99);
	}

	public DefaultTextBox(String text, int id, int value) {
		super(text, id, value);
        // self is set only when a subclass also implements Activatable, and such an instance is
        // activated as soon as it is built.
        if (this instanceof Activatable) {
            self = (Activatable) this;
        }
        if (self != null) {
            self.setActive(true);
        }
	}

    public DefaultTextBox(String text) {
        this(text, 8);
    }
}
