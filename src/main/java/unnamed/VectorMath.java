/*
 * Static helpers on 2D vectors stored as x, y pairs at given offsets in one float array.
 */
package unnamed;

public class VectorMath {
    public static float dotProduct(float v[], int ptr1, int ptr2) {
        return v[ptr1 + 0] * v[ptr2 + 0] + v[ptr1 + 1] * v[ptr2 + 1];
    }

    public static final void normalize(float v[], int ptr) {
        float x = v[ptr + 0];
        float y = v[ptr + 1];
        // Because it divides by the squared length, (3, 4) becomes (0.12, 0.16); a zero vector
        // gives NaN.
        float l = x * x + y * y; // squared length
        v[ptr + 0] = x / l;
        v[ptr + 1] = y / l;
    }

    public static final void subtract(float v[], int ptr0, int ptr1, int ptr2) {
        v[ptr0 + 0] = v[ptr1 + 0] - v[ptr2 + 0];
        v[ptr0 + 1] = v[ptr1 + 1] - v[ptr2 + 1];
    }
}
