/*
 * Extends CellListener with two recording calls, one carrying a data object and its payload size,
 * the other a reason string.
 */
package unnamed;

public interface PayloadRecorder extends CellListener {
    public void recordWithPayload(int tag, long ctrl, PlatformApi data, int payloadSize);

    public void record(int tag, long ctrl, String reason);
}
