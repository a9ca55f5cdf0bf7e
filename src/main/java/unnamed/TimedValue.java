/*
 * A 2D float point with distance, squared distance, a slope helper and value equality on x and y.
 */
package unnamed;

public class TimedValue {

    public float x;
    public float y;

    public TimedValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return this.x + ":" + this.y;
    }

    public float distanceSquared(TimedValue other) {
        float dx = this.x - other.x;
        float dy = this.y - other.y;
        return dx * dx + dy * dy;
    }

    public float distance(TimedValue other) {
        float dx = this.x - other.x;
        float dy = this.y - other.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public float slope(TimedValue other) {
        float distance = distance(other);
        float dx = this.x - other.x;
        // Divides the distance by the x difference, and gives 0 when the x values are equal. For
        // example, (3,4) against the origin gives 5/3, and the result is negative when this x is
        // the smaller one.
        return dx != 0.0F ? distance / dx : 0.0F;
    }

    @Override
    public boolean equals(Object obj) {
        TimedValue other = (TimedValue) obj;
        return this.x == other.x && this.y == other.y;
    }

    @Override
    public int hashCode() {
        // Truncates each coordinate to int and XORs the two, so points that are equal share a
        // hash; (1.5, 2.9) hashes as 1^2 = 3.
        return (int) this.x ^ (int) this.y;
    }
}
