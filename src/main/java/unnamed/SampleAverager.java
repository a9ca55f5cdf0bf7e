/*
 * Records successive x/y positions with timestamps as deltas in a 32-slot ring buffer and turns
 * the newest ones into a time-weighted velocity. reset must come first to set the starting point;
 * addSample then stores the change since the previous sample, and the velocity getters average the
 * newest samples covering about 200 time units.
 */
package unnamed;

/**
 * Keeps track of the rate (velocity) of changes, and averages them.
 * 
 */
class SampleAverager {
    private static final int BufferSize = 32;
    private float[] xDeltas = new float[BufferSize];
    private float[] yDeltas = new float[BufferSize];
    private int[] timeDeltas = new int[BufferSize];
    private int sampleCount;
    private int headIndex;
    private float lastX, lastY;
    private long lastTime;

    public void reset(float x, float y, long time) {
        lastX = x;
        lastY = y;
        sampleCount = 0;
        // Starting at BufferSize makes the first addSample step down to slot 31; the newest sample
        // is always at headIndex, and older ones follow at higher indexes, wrapping around.
        headIndex = BufferSize;
        lastTime = time;
    }

    public void addSample(float x, float y, long time) {
        // A sample with the same timestamp is dropped, which keeps every stored time delta
        // non-zero.
        if (time == lastTime)
            return;
        if (--headIndex < 0)
            headIndex = BufferSize - 1;
        xDeltas[headIndex] = x - lastX;
        yDeltas[headIndex] = y - lastY;
        timeDeltas[headIndex] = (int) (time - lastTime);
        lastTime = time;
        lastX = x;
        lastY = y;
        ++sampleCount;
    }

    private float weightedAverage(float[] deltas) {
        // Clamped here because sampleCount keeps growing past 32 while the oldest slots are
        // overwritten.
        sampleCount = Math.min(BufferSize, sampleCount);
        double accumulator = 0;
        double weight = 0;
        for (int i = 0; i < sampleCount; ++i) {
            int index = (headIndex + i) % BufferSize;
            float nextWeight = (float) timeDeltas[index];
            // only samples within the last 200 time units count
            if (i > 0 && nextWeight + weight > 200) {
                break;
            }
            weight += nextWeight;
            // Each delta's share is its own time over the running total, and the first sample
            // always counts. For example, one sample with delta 5 over 10 time units gives
            // accumulator 5 and a result of 5 * 500 / 10 = 250.
            accumulator += nextWeight / weight * deltas[index];
        }
        if (weight == 0)
            return 0;
        return (float) (accumulator * 500 / weight);
    }

    public float getVelocityX() {
        return weightedAverage(yDeltas);
    }

    public float getVelocityY() {
        return weightedAverage(xDeltas);
    }
}
