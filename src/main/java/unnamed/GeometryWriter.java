/*
 * Packs coordinate strips into pairs of shorts for the inherited state, scaling each float by 8
 * before truncating, which keeps steps of one eighth.
 */
package unnamed;

public final class GeometryWriter extends ShortBufferFilter {
    static final LogSink log = LogFactory.getLogger(GeometryWriter.class);

    public LabelItem2 output;

    GeometryWriter(int schemeSequence) {
        super(2);
        pending = schemeSequence;
    }

    public void encodeStrip(float[] coordinates, short[] metrics) {
        int precision = (Coordinate3D.defaultSize >> 1);

        short precision2 = (short) (8.0f * precision);

        int coordPos = 0;

        // Each metrics entry is a count of floats: a negative entry ends the scan, one below 6 is
        // skipped over, and any other is written out as a strip.
        for (short schemeEntry : metrics) {
            if (schemeEntry < 0) {
                break;
            } else if (schemeEntry < 6) {
                coordPos += schemeEntry;
                continue;
            }

            // An entry of 6 is three points, written as one header pair, three points and the
            // repeated first point, which makes five pairs and matches 2 + 6/2.
            inputPos += 2 + (schemeEntry / 2);
            state.addPair(precision2, precision2);

            int schemeOffset = coordPos;

            for (int a = 0; a < schemeEntry; a += 2) {
                state.addPair((short) (8.0f * coordinates[schemeOffset++]), (short) (8.0f * coordinates[schemeOffset++]));
            }

            // close the strip with its first point
            state.addPair((short) (8.0f * coordinates[coordPos + 0]), (short) (8.0f * coordinates[coordPos + 1]));
            coordPos += schemeEntry;
        }
    }
}
