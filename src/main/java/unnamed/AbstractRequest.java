/*
 * Extends BaseItem with a public line style and fill style.
 */
package unnamed;

public abstract class AbstractRequest extends BaseItem
{
	public LineStyle callback;
	public FillStyle tracker;
}
