/*
 * Reads a multi-part line record from a BinaryReader and prints it. process skips 32 bytes, then
 * reads a part count, a point count, each part's starting point index and every point, using
 * Coordinate.readFrom with the given interpolator. toString walks the parts using consecutive
 * start indices.
 */
package unnamed;

public class PolyLineRecord extends BaseTask2 {
    public int[] partIndices;
    public Coordinate[] points;

    public PolyLineRecord(NumberedEntry value) {
        super(value);
    }

    @Override
    public void process(BinaryReader stream, Interpolator2 input) {
        stream.skip(32);

        // Both counts come before either array; part indices are starting positions into points.
        int numParts = stream.readInt(false);
        int numPoints = stream.readInt(false);
        partIndices = new int[numParts];
        for (int i = 0; i < numParts; i++) {
            partIndices[i] = stream.readInt(false);
        }
        points = new Coordinate[numPoints];
        for (int i = 0; i < numPoints; i++) {
            points[i] = new Coordinate();
            points[i].readFrom(stream, input);
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(" + getValue() + ")PolyLineRecord,");
        for (int i = 0; i < partIndices.length; i++) {
            int end;
            if (i < partIndices.length - 1) {
                end = partIndices[i + 1];
            } else {
                // The last part runs to the end of points. With partIndices {0,3} and 5 points,
                // the output is "#0,3" followed by three points, then "#3,2" followed by two.
                end = points.length;
            }
            sb.append("#");

            sb.append(partIndices[i]).append(",");
            sb.append(String.valueOf(end - partIndices[i]));
            for (int j = partIndices[i]; j < end; j++) {
                sb.append(points[j].toString());

            }
        }
        return sb.toString();
    }

}
