/*
 * Base for loaders that fetch map data around a center and only reload once the view has moved far
 * enough. load reads the current surface scale and derives a ground range from the display aspect
 * and that scale. It stores half of the range as the reload distance and the center as the last
 * position, then passes a square bounding box to the subclass's loadArea. shouldLoad compares a
 * new point with that stored position, or returns true while forceLoad is set; each load clears
 * forceLoad.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

public abstract class DistanceFilteredLoader extends NamedFactory {
    private int distanceThreshold;
    private GeoPoint2 lastPosition;
    private double scale;
    private boolean forceLoad;

    public boolean shouldLoad(GeoPoint2 checkCoordinate) {
        return isFarFrom(checkCoordinate) || this.forceLoad;
    }

    protected void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public abstract void loadArea(BoundingBox3 bounds, ObjectArrayList paths, int max, Event cancelChecker) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException;

    protected DistanceFilteredLoader(String name) {
        super(name);
        // Reload distance used until the first successful load replaces it.
        this.distanceThreshold = 2000;
        this.forceLoad = false;
    }

    public double getScale() {
        return this.scale;
    }

    /**
     * Returns false without loading, and leaves the stored position and threshold unchanged, when
     * there is no session or surface.
     */
    public synchronized boolean load(boolean always, GeoPoint2 center, ObjectArrayList paths, Event cancel) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        this.setForceLoad(false);
        boolean done = false;
        Session session = SessionManager.getSession();
        if (session != null) {
            Surface env = session.getSurface();
            if (env != null) {
                float curScale = env.getScale();
                // max is 0 when always is true and −1 otherwise; loadArea decides what these
                // values mean.
                int max = 0;
                if (!always) {
                    max = -1;
                }
                double range = GeoMath.atan2(MIDlet.getDisplayWidth(), MIDlet.getDisplayHeight()) * 1 * curScale;
                // Because of this floor, the reload distance derived below is never under 500.
                if (range < 1000.0) {
                    range = 1000.0;
                }
                this.distanceThreshold = (int) range / 2;
                this.lastPosition = center;
                // Turns the range into a half-side offset in coordinate units; a range of 1000
                // gives about 0.00926 on each side of the center.
                double bboxSize = range * 0.009259259258 / 1000.0;
                double y1 = center.getY() - bboxSize;
                double x1 = center.getX() - bboxSize;
                double y2 = center.getY() + bboxSize;
                double x2 = center.getX() + bboxSize;
                this.loadArea(new BoundingBox3(x1, y1, x2, y2), paths, max, cancel);
                // Scale is recorded only after loadArea returns without throwing.
                this.scale = curScale;
                done = true;
            }
        }
        return done;
    }

    private boolean isFarFrom(GeoPoint2 point) {
        int distance;
        // A missing previous position or point counts as far, so the first check after
        // construction always loads; the distance is truncated to an int before the comparison.
        return this.lastPosition == null || point == null || (distance = (int) point.distanceTo(this.lastPosition)) >= this.distanceThreshold;
    }
}
