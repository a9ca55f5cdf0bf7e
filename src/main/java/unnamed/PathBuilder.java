/*
 * Accumulates 2D geometry for points, lines or polygons in one flat float array of x,y pairs, with
 * a parallel short array giving each contour's float count and ending in -1. The first endLine,
 * endPolygon or beginPoint fixes the primitive mode, and any other mode then throws until reset.
 * addPoint adds to the current contour, and both arrays grow on demand, which replaces the arrays
 * held in points and contours.
 */
package unnamed;

public class PathBuilder {

    /**
     * pointAt returns this one shared instance, so its values change on the next call.
     */
    private FloatPair tmpPoint = new FloatPair();
    public float[] points;
    public short[] contours; // float count per contour, terminated by -1
    public PrimitiveType mode; // primitive type currently being built
    public int floatIndex;
    public int contour;
    /**
     * Last float index at which a full pair still fits, e.g. 510 for a 512-float array.
     */
    private int pointLimit;

    public FloatPair pointAt(int i) {
        tmpPoint.first = points[i << 1];
        tmpPoint.second = points[(i << 1) + 1];
        return tmpPoint;
    }

    public int size() {
        return floatIndex >> 1;
    }

    public PathBuilder(float[] points, short[] contours) {
        if (points == null) {
            points = new float[512];
        }
        if (contours == null) {
            contours = new short[64];
        }
        this.points = points;
        this.contours = contours;
        this.mode = PrimitiveType.NONE;
        this.contour = 0;
        this.floatIndex = 0;
        this.pointLimit = points.length - 2;
    }

    public PathBuilder(int pointCount, int contourCount) {
        this(new float[(pointCount * 2)], new short[contourCount]);
    }

    /**
     * Keeps the arrays and their contents; only the counters, the first contour count and the mode
     * are cleared.
     */
    public void reset() {
        this.contours[0] = 0;
        this.contour = 0;
        this.floatIndex = 0;
        this.mode = PrimitiveType.NONE;
    }

    public PathBuilder addPoint(float x, float y) {
        // At floatIndex 512 with a 512-float array this asks for 257 points, and the array grows
        // to 257*2+512 = 1026 floats.
        if (this.floatIndex > this.pointLimit) {
            ensureFloatCapacity((this.floatIndex >> 1) + 1, true);
        }
        this.points[this.floatIndex++] = x;
        this.points[this.floatIndex++] = y;

        // The count is in floats, so each point adds 2.
        this.contours[this.contour] = (short) (this.contours[this.contour] + 2);

        return this;
    }

    public boolean isPolygon() {
        return this.mode == PrimitiveType.POLY;
    }

    public boolean isLine() {
        return this.mode == PrimitiveType.LINE;
    }

    public void beginPoint() {
        setMode(PrimitiveType.POINT);
    }

    /**
     * If the current contour has points, moves to a new empty contour, growing the array when the
     * index reaches its length, and writes the -1 terminator after it when room remains.
     */
    public PathBuilder endLine() {
        setMode(PrimitiveType.LINE);
        if (this.contours[this.contour] > 0) {
            if (this.contours[0] >= 0) {
                this.contour++;
                if (this.contour >= this.contours.length) {
                    ensureShortCapacity(this.contour, true);
                }
            }
            this.contours[this.contour] = 0;
        }
        if (this.contours.length > this.contour + 1) {
            this.contours[(this.contour + 1)] = -1;
        }
        return this;
    }

    public PathBuilder endPolygon() {
        boolean emptyPath = this.mode == PrimitiveType.NONE;
        setMode(PrimitiveType.POLY);
        if (this.contour + 3 > this.contours.length) {
            ensureShortCapacity(this.contour + 2, true);
        }

        // A non-empty contour is closed with a zero entry after it and a new contour starts past
        // that: count 8 at index 0 gives [8, 0, 0, -1] with contour 2; the very first call only
        // opens contour 0.
        if ((!emptyPath) && (this.contours[this.contour] != 0)) {
            this.contours[(++this.contour)] = 0;
            this.contour += 1;
        }

        this.contours[this.contour] = 0;
        if (this.contours.length > this.contour + 1) {
            this.contours[(this.contour + 1)] = -1;
        }
        return this;
    }

    /**
     * Needs POLY mode; the new contour follows the current one directly, without the zero entry
     * endPolygon leaves between polygons.
     */
    public void startHole() {
        checkMode(PrimitiveType.POLY);
        if (this.contour + 2 > this.contours.length) {
            ensureShortCapacity(this.contour + 1, true);
        }
        this.contours[(++this.contour)] = 0;
        if (this.contours.length > this.contour + 1) {
            this.contours[(this.contour + 1)] = -1;
        }
    }

    /**
     * size is a point count; the array is kept while it holds more than size*2 floats, otherwise
     * replaced by one with 512 spare floats, copying old data only when keepValues is set.
     */
    public float[] ensureFloatCapacity(int size, boolean keepValues) {
        float[] buffer;
        if (size * 2 < this.points.length) {
            buffer = this.points;
        } else {
            int bufferSize = size * 2 + 512;
            buffer = new float[bufferSize];
            if (keepValues) {
                System.arraycopy(this.points, 0, buffer, 0, this.points.length);
            }
            this.points = buffer;
            this.pointLimit = (buffer.length - 2);
            buffer = this.points;
        }
        return buffer;
    }

    /**
     * Same scheme for contour entries, with 64 spare slots.
     */
    public short[] ensureShortCapacity(int size, boolean keepValues) {
        short[] buffer;
        if (size < this.contours.length) {
            buffer = this.contours;
        } else {
            buffer = new short[size + 64];
            if (keepValues) {
                System.arraycopy(this.contours, 0, buffer, 0, this.contours.length);
            }
            this.contours = buffer;
            buffer = this.contours;
        }
        return buffer;
    }

    /**
     * A mode can only be set from NONE; setting the current mode again is allowed.
     */
    private void setMode(PrimitiveType target) {
        if (this.mode != target) {
            if (this.mode != PrimitiveType.NONE) {
                throw new IllegalArgumentException("not cleared " + target + "<>" + this.mode);
            }
            this.mode = target;
        }
    }

    private void checkMode(PrimitiveType target) {
        if (this.mode != target) {
            throw new IllegalArgumentException("not cleared " + target + "<>" + this.mode);
        }
    }

    @Override
    public String toString() {
        // Prints one line per non-zero count, reading that many floats from a running offset; zero
        // entries are skipped and a negative one stops the walk.
        StringBuffer buffer = new StringBuffer();
        int offset = 0;
        for (int i = 0; i < this.contours.length; i++) {
            if (this.contours[i] < 0) {
                break;
            }
            if (this.contours[i] != 0) {
                for (int j = 0; j < this.contours[i]; j += 2) {
                    buffer.append('[').append(this.points[(offset + j)]).append(',').append(this.points[(offset + j + 1)]).append(']');
                }
                buffer.append('\n');
                offset += this.contours[i];
            }
        }
        return buffer.toString();
    }
}
