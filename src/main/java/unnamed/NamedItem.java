/*
 * A resource source that also exposes a label and an index.
 */
package unnamed;

public interface NamedItem extends ResourceSource {

	public abstract String getLabel();

	public abstract int getIndex();

}
