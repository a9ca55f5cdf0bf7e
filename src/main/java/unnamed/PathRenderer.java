/*
 * A deferred job that draws a path from a TaskQueue onto base layer 0 of the primary provider. New
 * points come either from the queue's pendingItems list or from a one-shot PathBuilder. Either way
 * they are projected into coords, which are then reused on later calls until the source changes.
 * Each render maps coords to pixels around the view point's tile and splits the line where it
 * wraps around the world or leaves the clip square. It also drops points too close to the last
 * kept one. canProcess runs render, and process clears the layer.
 */
package unnamed;

import java.util.ArrayList;

final class PathRenderer extends DeferredJob {
    final TaskQueue source;
    private final int extent;
    /**
     * Interleaved projected x,y pairs; the array grows but is never shrunk, and vertexBuffer is
     * reallocated to the same size.
     */
    private double[] coords;
    private final LineClipper clipBounds;
    private float[] vertexBuffer;
    /**
     * Kept between calls, so an unchanged source redraws the last projected points.
     */
    private int pointCount;

    @Override
    public void process(Object input) {
        this.finish((ProviderPair) input);
    }

    @Override
    public boolean canProcess(Object input) {
        return this.render((ProviderPair) input);
    }

    public PathRenderer(TaskQueue source, Context3 target) {
        super(target, 0L, new ProviderPair(), new ProviderPair());
        this.source = source;
        // The clip square spans -2048 to 2048 pixels on each axis.
        this.extent = 256 << 3;
        this.coords = new double[2];
        this.clipBounds = new LineClipper((float) -this.extent, (float) -this.extent, (float) this.extent, (float) this.extent);
        this.vertexBuffer = new float[0];
    }

    public boolean render(ProviderPair pair) {
        int count = this.pointCount;
        double[] coords;
        LineStroker path;
        int wrap;
        int half;
        int x;
        int y;
        // Points are copied while holding the pendingItems monitor; dirty is cleared first so a
        // later change marks the queue again.
        if (this.source.dirty) {
            synchronized (this.source.pendingItems) {
                this.source.dirty = false;
                count = this.source.pendingItems.size();
                this.pointCount = count;
                ArrayList points = this.source.pendingItems;
                coords = this.coords;
                if (count * 2 >= this.coords.length) {
                    coords = new double[count * 2];
                    this.coords = coords;
                    this.vertexBuffer = new float[count * 2];
                }

                for (int i = 0; i < count; ++i) {
                    WebMercator.toDoubles((MicroPoint) points.get(i), coords, i);
                }
            }
        } else if (this.source.listener != null) {
            // The builder is taken and cleared, so its geometry is projected only once.
            // contours[0] gives the number of values, and count is half of it.
            PathBuilder geometry = this.source.listener;
            this.source.listener = null;
            short b = geometry.contours[0];
            coords = this.coords;
            if (b > this.coords.length) {
                coords = new double[b * 2];
                this.coords = coords;
                this.vertexBuffer = new float[b * 2];
            }

            for (int i = 0; i < b; i += 2) {
                // Each pair from points is passed to projectInto in reversed order.
                WebMercator.projectInto(geometry.points[i + 1], geometry.points[i], coords, i >> 1);
            }

            count = b >> 1;
            this.pointCount = count;
        }

        // With no points, any existing drawing is cleared and a new frame is asked for.
        if (count == 0) {
            if (pair.primary.getPrimaryLayers() != null) {
                pair.primary.clear();
                this.scheduler.onDrawFrame();
            }
        } else {
            path = pair.primary.getBaseLayer(0);
            path.style = this.source.lineData;
            path.scale = path.style.width;
            this.scheduler.readViewPoint(pair.secondary);
            int shift;
            shift = pair.secondary.zoomLevel;
            // With default tile size d and zoom z, one world is d·2^z pixels wide, and half is
            // d·2^(z-1).
            pair.secondary.scale = 1 << shift;
            double originX = pair.secondary.tileX;
            double originY = pair.secondary.tileY;
            double scale = Tile.defaultSize * pair.secondary.scale;
            wrap = 0;
            half = Tile.defaultSize << shift - 1;
            x = (int) ((this.coords[0] - originX) * scale);
            y = (int) ((this.coords[1] - originY) * scale);
            // A point more than half a world away is shifted by one world width; wrap records
            // which copy of the world it landed in.
            if (x > half) {
                x -= half * 2;
                wrap = -1;
            } else if (x < -half) {
                x += half * 2;
                wrap = 1;
            }

            this.clipBounds.isInside(x, y);
            float[] buf = this.vertexBuffer;
            int idx = this.putPoint(buf, 0, x, y);
            float lastX = (float) x;
            float lastY = (float) y;
            float[] out = null;

            for (int i = 2; i < count * 2; i += 2) {
                int wrap1 = 0;
                x = (int) ((this.coords[i + 0] - originX) * scale);
                y = (int) ((this.coords[i + 1] - originY) * scale);
                if (x > half) {
                    x -= half * 2;
                    wrap1 = -1;
                } else if (x < -half) {
                    x += half * 2;
                    wrap1 = 1;
                }

                int code;
                // A change of wrap flushes the current run and starts a new one at this point, so
                // no segment is drawn across the world edge.
                if (wrap != wrap1) {
                    if (idx > 2) {
                        path.addPoints(buf, idx, false);
                    }

                    this.clipBounds.isInside(x, y);
                    idx = this.putPoint(buf, 0, x, y);
                } else if ((code = this.clipBounds.classify(x, y)) <= 0) {
                    if (idx > 2) {
                        path.addPoints(buf, idx, false);
                    }

                    if (code < 0) {
                        out = this.clipBounds.getClipped(out, 0);
                        path.addPoints(out, 4, false);
                        lastX = this.clipBounds.clippedX2;
                        lastY = this.clipBounds.clippedY2;
                    }

                    idx = 0;
                } else {
                    // An inside point is kept when the run is empty, or when isOutsideSquare with
                    // limit 3 is true for its offset from the last kept point.
                    if (idx == 0 || MathHelper.isOutsideSquare((float) x - lastX, (float) y - lastY, 3.0F)) {
                        buf[idx++] = lastX = (float) x;
                        buf[idx++] = lastY = (float) y;
                    }

                    wrap1 = wrap;
                }

                wrap = wrap1;
            }

            // A run is drawn only when it holds at least two points, that is more than two floats.
            if (idx > 2) {
                path.addPoints(buf, idx, false);
            }

            this.scheduler.onDrawFrame();
        }

        // Always reports the input as handled.
        return true;
    }

    public void finish(ProviderPair pair) {
        pair.primary.clear();
    }

    private int putPoint(float[] buf, int offset, int x, int y) {
        buf[offset++] = (float) x;
        buf[offset++] = (float) y;
        return offset;
    }
}
