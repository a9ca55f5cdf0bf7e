/*
 * Public holder of a timestamp array and an int count, with no methods of its own.
 */
package unnamed;

public class Samples {
    public long[] timestamps;
    public int count;
}
