/*
 * Converts one arbitrary object into another through a single untyped method.
 */
package unnamed;

public interface Transformer
{
	public Object transform(Object data);
}
