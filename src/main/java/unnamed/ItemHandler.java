/*
 * Contract for item lists: title, formatting, filtering, refresh and handling.
 */
package unnamed;

public interface ItemHandler {
	void refresh();

	void handle(StatusListener l, Identifiable i);

	String getTitle();

	String format(Identifiable trk);

	boolean accepts(Identifiable trk);
}
