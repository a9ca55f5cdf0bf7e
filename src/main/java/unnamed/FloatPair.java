/*
 * A mutable pair of floats, printed as the two values separated by a space.
 */
package unnamed;

public class FloatPair {
    public float first, second;

    public FloatPair() {
    }

    public FloatPair(float a, float b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public String toString() {
        return first + " " + second;
    }
}
