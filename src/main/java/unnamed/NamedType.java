/*
 * Pairs a type and a name with the owning map file and an optional handler. Setting a handler
 * hands it the owner as its callback.
 */
package unnamed;

public class NamedType {

	public NamedType(MapFile mapFile, String type, String name) {
		this.owner = mapFile;
		this.type = type;
		this.name = name;
	}

	public String type;
	public String name;

	private MapFile owner;
	private MapSet handler;

	@Override
	public String toString() {
		return "type=" + type + ";name=" + name;
	}

	/**
	 * @return the handler
	 */
	public MapSet getHandler() {
		return this.handler;
	}

	/**
	 * @param handler
	 *            the handler to set
	 */
	public void setHandler(MapSet handler) {
		this.handler = handler;
		// A null handler just clears the field, with no callback set.
		if (this.handler != null) {
			this.handler.setCallback(owner);
		}
	}
}
