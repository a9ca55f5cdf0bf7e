/*
 * Reads a range and a value from a measurement source given as a BaseCanvas. The three int
 * callbacks do nothing here and can be overridden.
 */
package unnamed;

public class SensorReader {

    private MeasurementSource source;

    public SensorReader(BaseCanvas source) {
        this.source = source;
    }

    public float readFirst() {
        return this.source.getRange();
    }

    public float readSecond() {
        return this.source.getValue();
    }

    public void onRange(int first, int second) {
    }

    public void onUpdate(int first, int second) {
    }

    public void onChange(int first, int second) {
    }
}
