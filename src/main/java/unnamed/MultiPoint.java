/*
 * Parses a list of points from a binary record and prints it. process skips a fixed header, reads
 * a count, then reads that many coordinates, each through Coordinate.readFrom with the same
 * interpolator. toString needs process to have run first, because it reads points.length.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MultiPoint extends BaseTask2 {
    public Coordinate[] points;

    public MultiPoint(NumberedEntry entry) {
        super(entry);
    }

    @Override
    public void process(BinaryReader in, Interpolator2 interpolator) {
        in.skip(32);
        int numPoints = in.readInt(false);
        // A negative count is rejected before any coordinate is read, so points keeps its earlier
        // value.
        if (numPoints < 0) {
            throw new IllegalArgumentException("Invalid point count: " + numPoints);
        }
        List<Coordinate> read = new ArrayList<Coordinate>();
        for (int c = 0; c < numPoints; c++) {
            Coordinate point = new Coordinate();
            point.readFrom(in, interpolator);
            read.add(point);
        }
        this.points = read.toArray(new Coordinate[read.size()]);
    }

    @Override
    public String toString() {
        StringBuffer toString = new StringBuffer();
        toString.append("MultiPoint,");
        for (int c = 0; c < this.points.length; c++) {
            toString.append(this.points[c].toString());
        }
        return toString.toString();
    }
}
