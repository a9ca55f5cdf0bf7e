/*
 * Holds a timestamp that starts at -1 and a list of samples.
 */
package unnamed;

public class TrackBuffer {
    public long timestamp = -1L;
    public ObjectArrayList samples = new ObjectArrayList(4);
}
