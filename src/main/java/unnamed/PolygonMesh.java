/*
 * Collects vertex and index data for filled polygons from a PathBuilder and writes it out in
 * mix(). tessellate walks the contour array, where 0 starts a new polygon, a negative value ends
 * the input and each positive value is the float length of one x,y ring. Each ring gets two
 * vertices per point plus edge triangles and outline pairs from addContourSegments; a lone ring
 * that turns one way, or has at most four points, is fanned by addStrip, and otherwise the polygon
 * goes once to Tessellator. indexOffset and triangleCount grow across calls until mix copies
 * everything out.
 */
package unnamed;

import java.nio.ShortBuffer;

import org.oscim.utils.Tessellator;

public class PolygonMesh extends ShortBufferFilter {

    static final LogSink LOG = LogFactory.getLogger(PolygonMesh.class);
    /**
     * Both pools are static and shared by all instances, which is why releaseBuffer locks on pool.
     */
    static BufferPoolBase pool = new DefaultFactory();
    static BufferPoolBase nodePool = new NodeQueuePool();
    public int vertexCount;
    private NodeQueue pendingBuffer;

    /**
     * Per-bucket totals added in mix from each writeTo result, indexed like buffers.
     */
    public int[] counts = {0, 0, 0, 0, 0};
    /**
     * Next free vertex index; each ring advances it by its float count, plus 2 for an odd number
     * of points, since every point adds two vertices.
     */
    public int indexOffset = 0;
    /**
     * Running total of indices rather than triangles: three per triangle and two per outline pair,
     * plus whatever Tessellator.tessellate returns.
     */
    public int triangleCount = 0;

    public PolygonMesh(int pendingMeshes, float scale, float[] coords) {
        super(4);

        this.pending = pendingMeshes;
        this.coords = coords;
        this.flags = 0;
        this.scale = scale;

        chains = ShortPathBuffer.create();
        // Buckets 0 and 1 alternate for edge triangles, 2 takes fill triangles and 3 takes outline
        // pairs.
        buffers = new ShortPathBuffer[5];
        for(int x = 0; x <= 4; x++)
            buffers[x] = ShortPathBuffer.create();

        // Spans 0 to Coordinate3D.defaultSize on both axes; its classify result decides per point
        // whether edge geometry is emitted.
        clipper = new LineClipper(0f, 0f, Coordinate3D.defaultSize, Coordinate3D.defaultSize);
    }

    public final float[] coords;
    public final int flags;
    private final float scale;

    private ShortPathBuffer chains;
    private ShortPathBuffer buffers[];

    /**
     * Add PathBuilder geometry.
     */
    public void tessellate(final PathBuilder path, float scaleX,
                             float scaleY) {
        final short[] contours = path.contours;
        final float[] points = path.points;

        // Example: scaleX 200 with scale 2 gives 10; addContourSegments truncates both ratios to
        // shorts.
        float surfaceRatX = 0.1f * scaleX / this.scale;
        float surfaceRatY = 0.1f * scaleY / this.scale;

        int contStart = 0;
        boolean simpleFill = true;
        int iStart = indexOffset;
        int tessellated = 0;
        int contCurrent;
        int coordCount;

        final int contourLength = contours.length;
        for (int contCounter = 0; contCounter < contourLength; contCounter++) {
            contCurrent = contours[contCounter];
            if (contCurrent < 0)
                break;
            if (contCurrent == 0) {
                // a new polygon starts
                iStart = indexOffset;
                simpleFill = true;
                tessellated = 0;
            } else {
                // Compares the last x,y pair with the first, so a length of 10 whose fifth point
                // repeats the first is handled as 8 floats, four points.
                if(points[contStart] == points[contStart + contCurrent - 2] && points[contStart + 1] == points[contStart + contCurrent - 1])
                {
                	// polygon closed properly with a double point at the end
                	coordCount = contCurrent - 2;
                	LOG.debug("explicit closed poly " + coordCount);
                }
                else
                	coordCount = contCurrent;

                // Rings of fewer than three points add nothing but still advance contStart at the
                // end of the loop.
                if (coordCount >= 6) {
                    //  Further rings attached to this polygon?
                    if (simpleFill && contCounter < contourLength - 1 && contours[contCounter + 1] > 0)
                        simpleFill = false;

                    boolean stripable = addContourSegments(points, contStart, coordCount, surfaceRatY, surfaceRatX, simpleFill);
                    // A lone ring is fanned when it stayed one-directional, or when it has at most
                    // four points even if not; a polygon with holes is tessellated once from its
                    // first ring of at least three points, covering all rings up to the next
                    // non-positive entry.
                    if (simpleFill && (stripable || coordCount <= 8)) {
                        addStrip(iStart, coordCount);
                    } else if (tessellated == 0) {
                        // the whole polygon with all its rings is tessellated once
                        tessellateContour(iStart, path, contCounter, contStart);
                        tessellated = 1;
                    }
                }
            }
            contStart += contCurrent;
        }
    }

    /**
     * Fans from the second vertex of each pair: for coordCount 8 starting at s it adds (s+1, s+3,
     * s+5) and (s+1, s+5, s+7), raising triangleCount by 6.
     */
    private void addStrip(int indexStart, int coordCount) {
        int idx = indexStart + 1;
        short it[] = {
                (short) idx
        };
        ShortPathBuffer shortPathBuf = buffers[2];
        int maxIndex = coordCount - 4;
        for (int x = 0; x < maxIndex; x += 2) {
            shortPathBuf.addTriple(it[0], (short) (it[0] + x + 2), (short) (it[0] + x + 4)); //2, 4, 6, ..
        }
        triangleCount += 3 * (maxIndex / 2); //  three indices per triangle

    }

    /**
     * Sums the positive contour lengths from startOfs up to the first non-positive entry, so all
     * rings of the polygon go to Tessellator together with their count; indices are based at
     * startPos + 1, and the returned amount is added to triangleCount.
     */
    private void tessellateContour(int startPos, PathBuilder object4Vec, int startOfs, int startIdx) {
        int found = 0;
        short vertices[] = object4Vec.contours;
        float points[] = object4Vec.points;
        int contoursLen = vertices.length;
        int idxe = 0;
        for (int x = startOfs; x < contoursLen && vertices[x] > 0; x++) {
            idxe += vertices[x];
            found++;
        }

        int triangleCountInSTriangle = this.triangleCount;
        this.triangleCount = Tessellator.tessellate(points, startIdx, idxe, vertices, startOfs, found, startPos + 1, buffers[2]) + triangleCountInSTriangle;
    }

    /**
     * Writes two vertices per point into chains, with x and y scaled by 8 into shorts and a fourth
     * short packing two direction bytes; the pair differs only in the third value, the two
     * truncated surface ratios. For each point whose classify result is non-zero it also adds two
     * edge triangles and an outline pair. Returns simpleFill, cleared when dx or dy changes sign
     * more than twice or the turn direction flips.
     */
    private boolean addContourSegments(float geom_data[], int offsetGeom, int coordOffset, float scaleX, float scaleY, boolean simpleFill) {
        //  an odd number of points gets one extra segment
        int counter = coordOffset % 4 != 0 ? 1 : 0;
        int totalCoords = coordOffset + (counter != 0 ? 2 : 0);
        float lastPointX = geom_data[offsetGeom + coordOffset - 2];
        float lastPointY = geom_data[offsetGeom + coordOffset - 1];
        float prevX = geom_data[offsetGeom + 0];
        float prevY = geom_data[offsetGeom + 1];
        float dx = prevX - lastPointX;
        float dy = prevY - lastPointY;
        //  x part of the normalized direction, mapped to 0..254
        short normFirst = (short) (int) ((dx / (float) Math.sqrt(dx * dx + dy * dy) + 1.0F) * 127.0F);
        short heightY = (short) (int) scaleY;
        short heightX = (short) (int) scaleX;
        int changeX = 0;
        int changeY = 0;
        int peakCount = 0;
        int startIndex = this.indexOffset;

        clipper.isInside((int) prevX, (int) prevY);

        // After the last real point the index reaches coordOffset, which closes back to point 0;
        // an odd ring then gets one more pass for the extra pair. For three points (coordOffset 6,
        // totalCoords 8) the steps are 2, 4, 6 and 8.
        int end = totalCoords + 2;
        int bucketIndex = 0;
        short normPrev = normFirst;
        for (int curCoordIdx = 2; curCoordIdx < end; curCoordIdx += 2) {
            float curX;
            float curY;
            if (curCoordIdx < coordOffset) {
                curX = geom_data[offsetGeom + curCoordIdx + 0];
                curY = geom_data[offsetGeom + curCoordIdx + 1];
            } else {
                if (curCoordIdx != coordOffset) {
                    //  extra vertex for an odd number of points
                    short cN = (short) (normFirst << 8 | normPrev);
                    // Here prevX and prevY already hold point 0, so the extra pair repeats the
                    // first point and the closing segment can reference it without wrapping.
                    chains.addQuad((short) (int) (8.0F * prevX), (short) (int) (8.0F * prevY), heightX, cN);
                    chains.addQuad((short) (int) (8.0F * prevX), (short) (int) (8.0F * prevY), heightY, cN);
                    break;
                }
                curX = geom_data[offsetGeom + 0];
                curY = geom_data[offsetGeom + 1];
            }
            float curDx = curX - prevX;
            float curDy = curY - prevY;
            short normCur = (short) (int) ((curDx / (float) Math.sqrt(curDx * curDx + curDy * curDy) + 1.0F) * 127.0F);

            short cN;
            // Byte order alternates with bucketIndex: bucket 0 puts the previous direction in the
            // low byte, bucket 1 in the high byte.
            if (bucketIndex == 0)
                cN = (short) (normPrev | normCur << 8);
            else
                cN = (short) (normPrev << 8 | normCur);

            chains.addQuad((short) (int) (8.0F * prevX), (short) (int) (8.0F * prevY), heightX, cN);
            chains.addQuad((short) (int) (prevX * 8.0F), (short) (int) (prevY * 8.0F), heightY, cN);

            if (simpleFill) {  //  Für  TriangleStrip
                // Zero counts as non-negative here, so dx=0 is treated like a rightward step.
                if ((dx < 0.0F ? 1 : -1) != (curDx < 0.0F ? 1 : -1))
                    changeX++;
                if ((dy < 0.0F ? 1 : -1) != (curDy < 0.0F ? 1 : -1))
                    changeY++;
                if (changeX > 2 || changeY > 2) {  //  zu häufig links-rechts
                    simpleFill = false;
                }
                // The cross product of consecutive edges gives the turn direction; a left turn
                // after a right one, or the reverse, clears simpleFill, while collinear edges
                // change nothing.
                float cross = dx * curDy - dy * curDx;
                if (cross > 0.0F) {
                    if (peakCount == -1)
                        simpleFill = false;
                    peakCount = 1;
                } else if (cross < 0.0F) {
                    if (peakCount == 1)
                        simpleFill = false;
                    peakCount = -1;
                }
            }

            // A zero classification emits no triangles for this segment but still flips the
            // bucket.
            if (clipper.classify((int) curX, (int) curY) == 0) {
                bucketIndex = (bucketIndex + 1) % 2;
            } else {
                short v0 = (short) (curCoordIdx - 2 + startIndex);
                short v1 = (short) (v0 + 1);
                short v2 = (short) (v1 + 1);
                short v3 = (short) (v2 + 1);
                short v4 = (short) (v3 + 1);
                if (counter == 0 && curCoordIdx == coordOffset) {
                    //  last segment connects back to the first vertices
                    v2 -= coordOffset;
                    v3 -= coordOffset;
                }

                buffers[bucketIndex].addTriple(v0, v2, v1);
                buffers[bucketIndex].addTriple(v1, v2, v3);

                triangleCount += 6;  //  2 Dreiecke
                bucketIndex = (bucketIndex + 1) % 2;
                buffers[3].addPair(v1, v3);  //  Rand für outline
                triangleCount += 2;
            }
            dy = curDy;
            dx = curDx;
            prevX = curX;
            prevY = curY;
            normPrev = normCur;
        }

        // Advances by the emitted vertex count, e.g. 8 for three points, so the next ring's
        // indices follow these.
        indexOffset += totalCoords;
        return simpleFill;
    }

    @Override
    protected void reset() {
        // Drops the clipper, the pooled buffer, all buckets and chains; afterwards tessellate
        // would hit null fields, so no geometry may be added after mix or reset.
        this.clipper = null;
        releaseBuffer();
        if (buffers != null) {
            for (int pos = 0; pos <= 4; pos++) {
                if (buffers[pos] != null)
                    buffers[pos].reset();
            }
            buffers = null;
            chains.reset();
            chains = null;
        }
    }

    void releaseBuffer() {
        if (pendingBuffer != null) {
            // The drained contents go back to pool and the queue object to nodePool, both under
            // the same lock.
            synchronized (pool) {
                pool.reclaim(pendingBuffer.drain());
                pendingBuffer = (NodeQueue) nodePool.release(pendingBuffer);
            }

        }
    }

    private LineClipper clipper;

    public PolygonMesh getParent() {
        return (PolygonMesh) next;
    }

    @Override
    public void mix(ShortBuffer indices, ShortBuffer vertices) {

        // The clipper and pending buffer are released even when nothing was added; the buckets are
        // written and freed only once indexOffset shows that some ring produced vertices.
        this.clipper = null;
        releaseBuffer();
        if (this.indexOffset != 0) {
            // Records where this mesh's data begins in vertices before the buckets are appended.
            this.vertexCount = vertices.position();

            for (int v2 = 0; v2 <= 4; v2++) {
                if (this.buffers[v2] != null) {
                    this.counts[v2] += this.buffers[v2].writeTo(vertices);
                }
            }
            // position counts shorts, so doubling it gives the byte offset at which chains start
            // in indices.
            this.outputCount = indices.position() * 2;
            this.chains.writeTo(indices);
            // Frees all buffers, so a mesh writes its data at most once.
            reset();
        }
    }

}
