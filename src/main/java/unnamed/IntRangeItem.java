/*
 * Request that carries a width and a height as public int fields.
 */
package unnamed;

public class IntRangeItem extends AbstractRequest {

	public int width;
	public int height;

}
