/*
 * Data holder for one parsed user object; toString prints it as "id: name (type) position".
 */
package unnamed;

/**
 * One user object of an overlay's XML file: its id, name, type (the style it is drawn in) and
 * position.
 */
public class UserObject {
	public Long id;
	public String name;
	public String type;
	public GeoPoint2 position;

	@Override
	public String toString() {
		return id + ": " + name + " (" + type + ") " + position;
	}
}
