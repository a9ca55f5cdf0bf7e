/*
 * Clips map paths to an axis-aligned rectangle given as left, bottom, right and top. Polygons are
 * cut one edge at a time with Sutherland–Hodgman passes that alternate between the caller's
 * PathBuilder and a private scratch builder. Lines are handed to a LineClipper that shares the
 * same bounds. Either way, the clipped geometry is written back into the PathBuilder passed to
 * clip, whose result says whether enough of it remains. The scratch builder is shared, so one
 * instance must not clip two paths at once.
 */
package unnamed;

public class PathClipper {
    /**
     * Output buffer reused by every call and reset before each pass, so clip allocates no builder
     * of its own.
     */
    private final PathBuilder scratch=new PathBuilder(10,1);
    private float left, bottom, right, top;
    private final LineClipper lineClipper;

    public PathClipper(float left, float bottom, float right, float top) {
        this.left=left;
        this.bottom=bottom;
        this.right=right;
        this.top=top;
        lineClipper=new LineClipper(left,bottom,right,top);
    }

    /**
     * Updates this clipper's edges and the line clipper's together, so polygons and lines stay
     * clipped to the same rectangle.
     */
    public void setBounds(float l, float b, float r, float t) {
        left=l;
        bottom=b;
        right=r;
        top=t;
        lineClipper.setBounds(l,b,r,t);
    }

    public boolean clip(PathBuilder way) {
        boolean valid=true;
        if (way.isPolygon()) {
            PathBuilder clipped=this.scratch;
            clipped.reset();
            // The passes run left, top, right, bottom. Each reads the previous pass's output, and
            // the even number of passes leaves the final result in way.
            clipSegments(way,clipped,1);
            way.reset();
            clipSegments(clipped,way,8);
            clipped.reset();
            clipSegments(way,clipped,2);
            way.reset();
            clipSegments(clipped,way,4);
            // Contour lengths count floats. The polygon is kept if way.contour is nonzero or its
            // first contour still holds at least 6 floats, that is three points.
            valid=way.contour!=0||way.contours[0]>=6;
        } else if (way.isLine()) {
            PathBuilder clipped=this.scratch;
            clipped.reset();
            // clipPath writes the pieces into scratch and returns how many contour lengths it
            // produced. Those lengths are copied back into way and followed by a -1 terminator.
            int numClipped=lineClipper.clipPath(way,clipped);

            short[] contours=way.ensureShortCapacity(numClipped+1,false);
            System.arraycopy(clipped.contours,0,contours,0,numClipped);
            way.contours[numClipped]=-1;

            float[] clippedPoints=way.ensureFloatCapacity(clipped.floatIndex>>1,false);
            System.arraycopy(clipped.points,0,clippedPoints,0,clipped.floatIndex);

            // Copies scratch's counters so way's contour index and float count describe the copied
            // data.
            way.contour=clipped.contour;
            way.floatIndex=clipped.floatIndex;

            // For lines the minimum is 4 floats, two points.
            valid=way.contour!=0||way.contours[0]>=4;
        }
        return valid;
    }

    /**
     * Runs one clipping pass over the contours of src, whose lengths are float counts laid out
     * back to back in src.points. A negative length ends the list, a zero length closes the
     * current polygon, and a contour under 6 floats is skipped. Within a polygon, the first
     * contour that is kept is its outer ring, and later ones are opened as holes in dst. Always
     * returns true.
     */
    private boolean clipSegments(PathBuilder src, PathBuilder dst, int type) {
        dst.endPolygon();
        boolean first=true;
        int nPolygon=src.contours.length;
        int offset=0;
        for (int pos=0; pos<nPolygon; pos++) {
            short len=src.contours[pos];
            if (len<0)
                break;

            if (len==0) {
                dst.endPolygon();
                first=true;
                continue;
            } else {
                if (len<6) {
                    // Offset must still move past a skipped contour, or later contours would be
                    // read from the wrong place.
                    offset+=len;
                    continue;
                }
            }

            if (first!=true)
                dst.startHole();

            first=false;
            // type selects the edge: 1 left, 2 right, 4 bottom, 8 top. Any other value adds no
            // points.
            switch (type) {
                case 1:
                    clipLeft(pos,offset,src,dst);
                    break;

                case 2:
                    clipRight(pos,offset,src,dst);
                    break;

                case 4:
                    clipBottom(pos,offset,src,dst);
                    break;

                case 8:
                    clipTop(pos,offset,src,dst);
                    break;
            }
            offset+=len;
        }
        return true;
    }

    /**
     * Clips one closed ring against x = left, keeping points with x strictly greater than left.
     * The previous point starts as the ring's last point, so the closing edge is handled too.
     * Example with left 0: going from (-2, 0) to (2, 4) enters the rectangle, so the pass emits
     * (0, 0 + 4 * 2 / 4) = (0, 2) and then (2, 4).
     */
    private void clipLeft(int cont,int startOffset, PathBuilder src, PathBuilder dst) {
        float lastX,lastY,x,y;
        int to=startOffset+src.contours[cont];
        int k=startOffset;
        lastX=src.points[to-2];
        lastY=src.points[to-1];
        while (k<to) {
            x=src.points[k++];
            y=src.points[k++];
            if (x>left) {
                if (lastX>left) {
                    dst.addPoint(x,y);
                } else {
                    dst.addPoint(left,lastY+(y-lastY)*(left-lastX)/(x-lastX));
                    dst.addPoint(x,y);
                }
            } else {
                if (lastX>left) {
                    dst.addPoint(left,lastY+(y-lastY)*(left-lastX)/(x-lastX));
                }
            }
            lastX=x;
            lastY=y;
        }
    }

    /**
     * Mirror of clipLeft for x = right. It keeps points with x strictly less than right and
     * inserts the crossing point whenever an edge changes side.
     */
    private void clipRight(int cont,int startOffset, PathBuilder src, PathBuilder dst) {
        float lastX,lastY,x,y;
        int to=startOffset+src.contours[cont];
        int k=startOffset;
        lastX=src.points[to-2];
        lastY=src.points[to-1];
        while (k<to) {
            x=src.points[k++];
            y=src.points[k++];
            if (x<right) {
                if (lastX<right) {
                    dst.addPoint(x,y);
                } else {
                    dst.addPoint(right,lastY+(y-lastY)*(right-lastX)/(x-lastX));
                    dst.addPoint(x,y);
                }
            } else
                if (lastX<right) {
                    dst.addPoint(right,lastY+(y-lastY)*(right-lastX)/(x-lastX));
                }
            lastX=x;
            lastY=y;
        }
    }

    /**
     * Same pass against y = top, keeping points strictly below top and interpolating x at the
     * crossing. With top 10, going from (0, 5) to (4, 15) leaves the rectangle and adds (0 + 4 * 5
     * / 10, 10) = (2, 10).
     */
    private void clipTop(int cont,int startOffset, PathBuilder src, PathBuilder dst) {
        float lastX,lastY,x,y;
        int to=startOffset+src.contours[cont];
        int k=startOffset;
        lastX=src.points[to-2];
        lastY=src.points[to-1];
        while (k<to) {
            x=src.points[k++];
            y=src.points[k++];
            if (y<top) {
                if (lastY<top) {
                    dst.addPoint(x,y);
                } else {
                    dst.addPoint(lastX+(x-lastX)*(top-lastY)/(y-lastY),top);
                    dst.addPoint(x,y);
                }
            } else {
                if (lastY<top) {
                    dst.addPoint(lastX+(x-lastX)*(top-lastY)/(y-lastY),top);
                }
            }
            lastX=x;
            lastY=y;
        }
    }

    /**
     * Same pass against y = bottom, keeping points strictly above bottom. In every pass a point
     * lying exactly on the edge counts as outside, but the interpolated point that replaces it
     * lands on the same spot.
     */
    private void clipBottom(int cont,int startOffset,PathBuilder src,PathBuilder dst) {
        float lastX,lastY,x,y;
        int to=startOffset+src.contours[cont];
        int k=startOffset;
        lastX=src.points[to-2];
        lastY=src.points[to-1];
        while (k<to) {
            x=src.points[k++];
            y=src.points[k++];
            if (y>bottom) {
                if (lastY>bottom) {
                    dst.addPoint(x,y);
                } else {
                    dst.addPoint(lastX+(x-lastX)*(bottom-lastY)/(y-lastY),bottom);
                    dst.addPoint(x,y);
                }
            } else if (lastY>bottom) {
                dst.addPoint(lastX+(x-lastX)*(bottom-lastY)/(y-lastY),bottom);
            }
            lastX=x;
            lastY=y;
        }
    }
}
