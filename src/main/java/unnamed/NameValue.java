/*
 * Pairs a name with a value, both visible within the package.
 */
package unnamed;

public class NameValue {
	String name;
	String value;

	public NameValue(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

}
