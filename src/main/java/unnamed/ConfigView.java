/*
 * Receives timed position points and reports a count of items.
 */
package unnamed;

public interface ConfigView {
	void onPosition(long time, GeoPoint2 point);
	int getCount();
}
