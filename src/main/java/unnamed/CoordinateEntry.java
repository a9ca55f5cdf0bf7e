/*
 * Plain data item that holds a labelled latitude/longitude pair and a count, with no behaviour of
 * its own.
 */
package unnamed;

public class CoordinateEntry extends BaseItem
{
	public String label;
	public int count;
	public double latitude;
	public double longitude;
}
