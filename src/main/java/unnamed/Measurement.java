/*
 * Holds up to two pairs of values plus a count and a level, all set in one call and read back
 * through the MetricSource getters.
 */
package unnamed;

public class Measurement extends MetricSource {
    private int count;
    private int dimensions;

    private final int[] xValues = new int[2];
    private final int[] yValues = new int[2];

    /**
     * Stores its first argument as the count and the second and third as slot 0, at level 1.
     */
    public MetricSource setSingle(int average, int variance, int period) {
        return setValues(average, 1, variance, period, 0, 0);
    }

    public MetricSource setValues(int count, int level, int weight, int average, int weight2, int average2) {
        this.count = count;
        xValues[0] = weight;
        yValues[0] = average;

        // With level 1 or lower, the second slot keeps whatever an earlier call put there.
        if (level > 1) {
            xValues[1] = weight2;
            yValues[1] = average2;
        }

        dimensions = level;
        return this;
    }

    /**
     * Returns the current clock time in milliseconds, not a stored value.
     */
    public long getTotal() {
        return System.currentTimeMillis();
    }

    // -- MetricSource
    public int getCount() {
        return count;
    }

    public float getAverage() {
        return xValues[0];
    }

    public float getRatio() {
        return yValues[0];
    }

    /**
     * Only dimensions 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
     */
    public float getWeight(int dimension) {
        return xValues[dimension];
    }

    public float getAverage(int dimension) {
        return yValues[dimension];
    }

    public int getLevel() {
        return dimensions;
    }
}
