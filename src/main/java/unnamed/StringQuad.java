/*
 * Plain holder of four public strings: name, type, path and value.
 */
package unnamed;

public class StringQuad
{
	public String name, type, path, value;

	public StringQuad(String name, String type, String path, String value)
	{
		super();
		this.name = name;
		this.type = type;
		this.path = path;
		this.value = value;
	}
}
