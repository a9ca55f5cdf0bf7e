/*
 * A contract for showing text in a status slot by id and hiding the info box.
 */
package unnamed;

/**
 * A status line that overlays show a text in (one of its slots, by id) and that hides its info
 * box again; the map screen's InfoPane is one.
 */
public interface TouchListener {
	void setText(String text, int id);

	void hideInfo();
}
