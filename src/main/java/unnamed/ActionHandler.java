/*
 * Receives a mode, an index range, a sized item array and a filter.
 */
package unnamed;

public interface ActionHandler {

    void setMode(int mode);

    void setRange(int start, int end);

    void setItems(int size, LabelValue[] data);

    void setFilter(BluetoothDeviceWrapper matchId, BitmaskValue data);
}
