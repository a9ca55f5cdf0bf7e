/*
 * Clips points and polylines to an axis-aligned rectangle using four-bit region codes; points
 * lying on an edge count as inside. The clipper keeps the last point: isInside records a start
 * point, and each classify call tests the segment from the recorded point to the new one and then
 * records the new point, so calls must follow path order. Crossing segments leave their visible
 * part in the public clipped fields, which getClipped copies out and clipPath turns into path
 * pieces.
 */
package unnamed;

/**
 <p>Clips points to a rectangle, and translates paths into clipped paths</p>
 */
public class LineClipper {

    private float minX, minY, maxX, maxY, lastX, lastY;
    // region bits of the last point: 1 = x < minX, 2 = x > maxX, 4 = y < minY, 8 = y > maxY
    private int lastCode;
    public float clippedY2, clippedX2, clippedY1, clippedX1;

    public LineClipper(float minx, float miny, float maxx, float maxy) {
        this.minX = minx;
        this.minY = miny;
        this.maxX = maxx;
        this.maxY = maxy;
    }

    public void setBounds(float minx, float miny, float maxx, float maxy) {
        this.minX = minx;
        this.minY = miny;
        this.maxX = maxx;
        this.maxY = maxy;
    }

    /**
     * Records the point as the next segment's start and returns true only for a zero code; with
     * bounds 0..10, (10, 3) is inside and (11, 3) gets code 2.
     */
    public boolean isInside(float x, float y) {
        boolean result = false;
        lastX = x;
        lastY = y;
        lastCode = 0;
        if (x < minX) {
            lastCode |= 1;
        } else if (x > maxX) {
            lastCode |= 2;
        }

        if (y < minY) {
            lastCode |= 4;
        } else if (y > maxY) {
            lastCode |= 8;
        }

        result = lastCode == 0;
        return result;
    }

    /**
     * classifies the segment from the last point to this one
     * @return 1 if both points are inside, -1 if the segment crosses the bounds
     * (the clipped coordinates are then set), otherwise 0
     */
    public int classify(float x, float y) {
        int code = 0;
        int result = 0;
        if (x < minX) {
            code |= 1;
        } else if (x > maxX) {
            code |= 2;
        }

        if (y < minY) {
            code |= 4;
        } else if (y > maxY) {
            code |= 8;
        }

        // A shared bit means both ends lie beyond one edge, so 0 is returned without clipping.
        // Example with bounds 0..10: last point (5,5) has code 0 and new point (15,5) has code 2,
        // so clipSegment yields (5,5)-(10,5) and -1 is returned.
        if ((lastCode | code) == 0) {
            result = 1;
        } else if ((lastCode & code) == 0) {
            if (clipSegment(lastX, lastY, x, y, lastCode, code)) {
                result = -1;
            }
        }

        lastCode = code;
        lastX = x;
        lastY = y;

        return result;
    }

    /**
     * Moves one outside endpoint at a time onto the edge named by its highest bit and recomputes
     * that endpoint's code. It loops until both codes are zero (visible part found) or share a bit
     * (the segment misses). The parameters shadow the fields, so only the clipped fields change.
     */
    private boolean clipSegment(float x1, float y1, float x2, float y2, int lastCode, int code) {

        boolean result = false;

        for (;;) {
            if ((lastCode | code) == 0) {
                result = true;
                break;
            }

            if ((lastCode & code) != 0) {
                break;
            }

            float x = 0;
            float y = 0;

            // The start point is moved first. No divisor is zero, because the other endpoint lacks
            // the chosen bit and so lies across that edge.
            int bitmask = lastCode != 0 ? lastCode : code;
            if ((bitmask & 8) != 0) {
                x = x1 + (x2 - x1) * (maxY - y1) / (y2 - y1);
                y = maxY;
            } else if ((bitmask & 4) != 0) {
                x = x1 + (x2 - x1) * (minY - y1) / (y2 - y1);
                y = minY;
            } else if ((bitmask & 2) != 0) {
                y = y1 + (y2 - y1) * (maxX - x1) / (x2 - x1);
                x = maxX;
            } else if ((bitmask & 1) != 0) {
                y = y1 + (y2 - y1) * (minX - x1) / (x2 - x1);
                x = minX;
            }

            int f = 0;
            if (x < minX) {
                f = 1;
            } else if (x > maxX) {
                f = 2;
            }

            if (y < minY) {
                f |= 4;
            } else if (y > maxY) {
                f |= 8;
            }

            if (bitmask == lastCode) {
                x1 = x;
                y1 = y;
                lastCode = f;
            } else {
                x2 = x;
                y2 = y;
                code = f;
            }

        }

        if (result) {
            clippedX1 = x1;
            clippedY1 = y1;
            clippedX2 = x2;
            clippedY2 = y2;

        }

        return result;
    }

    /**
     * A null array gets a new four-element one; otherwise x1, y1, x2, y2 go to offset..offset+3,
     * which must fit in the array.
     */
    public float[] getClipped(float[] result, int offset) {
        if (result == null) {
            result = new float[]{clippedX1, clippedY1, clippedX2, clippedY2};
        } else {
            result[offset + 0] = clippedX1;
            result[offset + 1] = clippedY1;
            result[offset + 2] = clippedX2;
            result[offset + 3] = clippedY2;
        }

        return result;
    }
    
    /**
     * clips a PathBuilder shape to this clipper's bounds
     * @param input
     * @param result
     * @return number of path pieces started
     */
    public int clipPath(PathBuilder input, PathBuilder result) {
        result.reset();
        int numClipped = 0;
        // Each contours entry counts floats in points, two per point, and entries are read until a
        // negative one. contourStart is the running float offset, so an entry of 6 covers three
        // points.
        for (int i = 0, contourStart = 0; i < input.contours.length; i++) {
            short contour = input.contours[i];
            if (contour < 0) {
                break;
            }
            int nextContourStart;
            if (contour < 4) { // fewer than two points, skipped
                nextContourStart = contourStart + contour;
            } else if (contour != 0) { // polyline path
                nextContourStart = contourStart + contour;
                int coordIndex = contourStart;
                float currX = input.points[coordIndex++], currY = input.points[coordIndex++]; // firstX, firstY
                boolean inside = isInside(currX, currY);
                if (inside) {
                    result.endLine();
                    result.addPoint(currX, currY);
                    numClipped++;
                }
                while (coordIndex < nextContourStart) {
                    currX = input.points[coordIndex++];
                    currY = input.points[coordIndex++];
                    int pathType = classify(currX, currY);
                    if (pathType == 0) { //  outside
                        inside = false;
                        continue;
                    }
                    if (pathType == 1) { // inside
                        result.addPoint(currX, currY);
                        continue;
                    }
                    // cross edge
                    if (inside) { // line from last => now
                        result.addPoint(clippedX2, clippedY2);
                    }
                    else { // path enters
                        result.endLine();
                        numClipped++;
                        result.addPoint(clippedX1, clippedY1); // start at entry point
                        result.addPoint(clippedX2, clippedY2); // end at exit point
                    }
                    // Decides whether later segments extend the open piece, re-recording the point
                    // that classify already stored.
                    inside = isInside(currX, currY);
                }
            } else {
                nextContourStart = contourStart;
            }
            contourStart = nextContourStart;
        }
        return numClipped;
    }

}
