/*
 * Converts float polylines into vertex pairs in a short-valued stream. add scales each coordinate
 * by 8 and computes each segment's unit normal, scaled to 2048, plus a running distance along the
 * line. It writes each segment's two ends as six-short records. Successive segments alternate
 * between two write patterns, tracked by halfStep. That flag is carried across calls: the stream
 * is seeked back on entry and forward on exit to match it. Each pattern bumps its own counter,
 * segments or pairCount.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public final class PolylineBuilder
        extends ShortBufferFilter {
    static final LogSink logger = LogFactory.getLogger(PolylineBuilder.class);
    protected boolean smooth = true;
    private boolean halfStep;
    public int pairCount;
    public float scale;
    public int segments;
    public LineData vertices;

    PolylineBuilder(int format) {
        super(1);
        this.pending = format;
        this.halfStep = true;
    }

    public void add(PathBuilder polyline) {
        this.add(polyline.points, polyline.contours);
    }

    public void add(float[] coords, short[] groups) {
        // An empty stream restarts inputPos at 1 before any segment is added.
        if (this.state.isEmpty()) {
            this.inputPos = 1;
        }
        ShortPathBuffer stream = this.state;
        boolean frameOnSegment = this.halfStep;
        if (!frameOnSegment) {
            stream.seek(-12);
        }
        int coordCount = 0;
        int groupCount;
        // Without groups, the whole coordinate array is treated as a single run.
        if (groups == null) {
            coordCount = coords.length;
            groupCount = 1;
        } else {
            groupCount = groups.length;
        }
        int start = 0;
        int g = 0;
        while (g < groupCount) {
            if (groups != null) {
                coordCount = groups[g];
            }
            // A negative group size stops processing of all remaining groups.
            if (coordCount < 0)
                break;
            // Runs shorter than 4 floats (fewer than two points) are skipped by moving start past
            // them.
            if (coordCount >= 4) {
                int endIndex = start + coordCount;
                int i = start + 1;
                float ax = coords[start] * 8.0f;
                start = i + 1;
                float ay = coords[i] * 8.0f;
                float uv = 0.0f;
                // With smooth on, the starting texture coordinate is the squared scaled distance
                // from the origin modulo 80; for example, a point at (1,1) becomes (8,8), giving
                // 128 % 80 = 48.
                if (this.smooth) {
                    uv = ax * ax + ay * ay;
                    uv %= 80.0f;
                }
                while (start < endIndex) {
                    int index = start + 1;
                    float bx = coords[start] * 8.0f;
                    start = index + 1;
                    float by = coords[index] * 8.0f;
                    float dx = bx - ax;
                    float dy = by - ay;
                    float lineLength = (float) Math.sqrt(dx * dx + dy * dy);
                    // The normal is the segment direction turned a quarter turn and scaled to
                    // 2048; a segment along +x gives nx = 0 and ny = 2048. A zero-length segment
                    // yields NaN here, which the int cast turns into 0.
                    short nx = (short) (int) (-(dy / lineLength) * 2048.0f);
                    short ny = (short) (int) (dx / lineLength * 2048.0f);
                    stream.addSextet((short) ax, (short) ay, nx, ny, (short) uv, (short) 0);
                    // Accumulates the segment length, so the end vertex carries the cumulative
                    // distance along the polyline.
                    uv += lineLength;
                    stream.seek(6);
                    stream.addSextet((short) bx, (short) by, nx, ny, (short) uv, (short) 0);
                    // The first pattern rewinds 12 shorts and adds 3 to inputPos; the second adds
                    // 1 and counts a pair.
                    if (frameOnSegment) {
                        stream.seek(-12);
                        this.inputPos += 3;
                        ++this.segments;
                        frameOnSegment = false;
                    } else {
                        frameOnSegment = true;
                        this.inputPos += 1;
                        ++this.pairCount;
                    }
                    ax = bx;
                    ay = by;
                }
            } else {
                start += coordCount;
            }
            ++g;
        }
        this.halfStep = frameOnSegment;
        if (!frameOnSegment) {
            stream.seek(12);
        }
    }

    @Override
    protected void process(ShortBuffer data) {
        RenderContext.writeLayer(this, data);
        ((Buffer) data).position(data.position() + 6);
    }
}
