/*
 * Holds a track together with a set of follow indices and flags, which onTrackChanged and
 * clearSession reset, and draws the track relative to the view origin, scaled by scaleCoords.
 * onTouch picks the nearest visible point within hitRadius and makes it current. updateLocation
 * and applyAnchor centre the map on that point when auto centring is on and the point lies within
 * the map bounds. refresh rereads the points' grid positions while auto tracking is on and then
 * asks the renderer panel to redraw. The xy array is a scratch buffer shared by the drawing
 * helpers, and the synchronized draw methods guard it.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Track layer over the map: draws a track's points at their grid positions through the renderer's
 * view, keeps the follow state (current index, snapped target, marked stretch) and hit tests
 * touches against the points. MapLayer2D uses it for the spur track; TrackPane builds on it.
 */
public class TrackingHelper extends MapCanvas {
    /**
     * The touch radius in pixels after dp scaling. It also sizes the dot drawn for a one-point
     * track (hitRadius/4+1).
     */
    protected static int hitRadius = MIDlet.dp(16);

    public Track track;
    public int index;
    public int nextIndex;
    public int startIndex;
    public int endIndex;
    /**
     * Stays -1 until a touch chooses a point.
     */
    public int savedIndex = -1;
    protected int[] range = new int[2];
    // view-relative target x, y and the heading; -1 marks no target
    protected int[] targetPos = {-1, -1, 0};
    protected ObjectArrayList pointList = new ObjectArrayList();
    public boolean navigating;
    public boolean offRoute;
    public boolean reversed;
    public boolean snapping;
    public boolean reroute;
    public boolean finished;
    public boolean active = true;
    protected int size;
    protected MapPanel navigation;
    protected MapPanel refreshListener;
    protected PointSearch searcher = new PointSearch();
    protected int[] colours;
    protected int trackMode;
    protected int level;
    private boolean autoTrack;
    private boolean autoCenter;
    private final int[] xy = new int[2];

    public TrackingHelper(TrackSelectionListener listener, MapPanel renderer, int[] colours) {
        super(listener);
        this.navigation = renderer;
        this.refreshListener = renderer;
        this.colours = colours;
        // Called here so that size is set before first use; width and height come from MapCanvas.
        onResize();
    }

    @Override
    public void onResize() {
        // Example: a 480x800 view gives a size of 800.
        size = width > height ? width : height;
    }

    /**
     * Returns whether a track is now set. navigating, active, the mode and the level keep their
     * values.
     */
    public synchronized boolean onTrackChanged(Track track) {
        this.track = track;
        index = 0;
        nextIndex = 0;
        startIndex = 0;
        endIndex = 0;
        savedIndex = -1;
        offRoute = false;
        reversed = false;
        reroute = false;
        snapping = false;
        finished = false;
        targetPos[0] = -1;
        targetPos[1] = -1;
        pointList.clear();
        return track != null;
    }

    public void setTrack(Track track) {
        onTrackChanged(track);
    }

    public Track getTrack() {
        return track;
    }

    public Track getCurrent() {
        return track;
    }

    public void onModeChanged(int mode) {
        trackMode = mode;
        refresh();
    }

    public void setFollowing(boolean on) {
        // setActive is inherited. Turning following off also drops the snapped target, so
        // drawBackground draws no arrow.
        setActive(on);
        if (!on) {
            targetPos[0] = -1;
            targetPos[1] = -1;
        }
    }

    public void setMap(MapSet map) {
        if (track != null && map != null) {
            // Gives the track its map owner, which applyAnchor checks before moving the map.
            track.setOwner(map);
        }
        refresh();
    }

    public void setAutoTrack(boolean on) {
        autoTrack = on;
    }

    public void setAutoCenter(boolean on) {
        autoCenter = on;
    }

    public void setLevel(int level) {
        this.level = level;
        // level 0 ends following: no target, no navigation
        if (level == 0) {
            navigating = false;
            targetPos[0] = -1;
            targetPos[1] = -1;
        }
    }

    /**
     * Re-reads the grid positions of the points while auto tracking, then asks the renderer to
     * redraw.
     */
    public void refresh() {
        // Without auto tracking, the stored grid positions are drawn as they are.
        if (autoTrack && track != null && currentMap != null) {
            ObjectArrayList points = track.getVisiblePoints();
            for (int i = 0, n = points.size(); i < n; i++) {
                TrackFiles.readPointXY((TrackPoint) points.get(i), currentMap);
            }
        }

        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    /**
     * Unlike onTrackChanged, this keeps the track and the reversed and snapping flags.
     */
    public synchronized void clearSession() {
        index = 0;
        nextIndex = 0;
        startIndex = 0;
        endIndex = 0;
        savedIndex = -1;
        offRoute = false;
        reroute = false;
        finished = false;
        targetPos[0] = -1;
        targetPos[1] = -1;
        pointList.clear();
    }

    public TrackPoint getCurrentPoint() {
        if (track == null) {
            return null;
        }

        ObjectArrayList points = track.getVisiblePoints();
        // An index outside the visible list yields null rather than an exception.
        return index >= 0 && index < points.size() ? (TrackPoint) points.get(index) : null;
    }

    public TrackPoint getDestination() {
        return track == null ? null : track.getLastPoint();
    }

    public boolean isOutside(TrackPoint pt) {
        // The bounds are inclusive: a point exactly at maxX or maxY counts as inside.
        return pt.gridX < 0 || pt.gridY < 0 || pt.gridX > maxX || pt.gridY > maxY;
    }

    public void updateLocation() {
        TrackPoint pt = getCurrentPoint();
        if (autoCenter && pt != null && !isOutside(pt)) {
            moveTo(pt.gridX, pt.gridY, false);
        }
    }

    /**
     * A peer that follows the map: when the map moves (syncPeers, as a GPS fix moves it), the position
     * is updated against the track.
     */
    @Override
    public boolean isAnchored() {
        return true;
    }

    @Override
    public void applyAnchor() {
        // only on the map the track's pixels are of: a new map or level (MapPanel.setMap) moves the
        // map before MapLayer2D.setMapModel gives the track its pixels (Track.setOwner)
        if (track != null && track.getOwner() == currentMap) {
            updateLocation();
        }
    }

    /**
     * Takes the nearest point within the hit radius of a view position as the current one.
     */
    public boolean onTouch(int x, int y) {
        if (!active || track == null) {
            return false;
        }

        // Touch coordinates are view-relative; adding the view's left and top turns them into grid
        // coordinates that can be compared with the points.
        int mapX = x + getViewLeft();
        int mapY = y + getViewTop();
        ObjectArrayList points = track.getVisiblePoints();
        int best = -1;
        // Starts at the squared radius, so only points within hitRadius qualify; comparing squares
        // avoids a square root.
        int bestDist = hitRadius * hitRadius;
        for (int i = 0, n = points.size(); i < n; i++) {
            TrackPoint pt = (TrackPoint) points.get(i);
            int d = GeoMath.squaredDistance(mapX, mapY, pt.gridX, pt.gridY);
            // With <=, a later point at equal distance wins, so among overlapping points the
            // highest index is chosen. Example: a radius of 16 gives 256, and two points at
            // squared distance 100 select the second.
            if (d <= bestDist) {
                bestDist = d;
                best = i;
            }
        }

        if (best < 0) {
            return false;
        }

        index = best;
        // A touch also records its choice as savedIndex.
        savedIndex = best;
        return true;
    }

    public boolean setPointer(int x, int y) {
        return onTouch(x, y);
    }

    public boolean updateDirection(int refX, int refY) {
        return false;
    }

    public boolean onMove(int relX, int relY) {
        return active && navigation.contains(relX, relY);
    }

    public int handleAction(int id, int value) {
        return navigation.computeStep(id, value);
    }

    public void onKey(int action, int keyCode) {
        handleAction(action, keyCode);
    }

    public boolean drawTrack(GraphicsCanvas g, int originX, int originY) {
        return drawTrack(g, true, originX, originY);
    }

    /**
     * Draws the track as lines between the grid positions of its points, less the view origin and
     * scaled by the view's zoom; unless plain, the marked stretch (startIndex..endIndex) is drawn
     * opaque over it. True when a snapped target is held (its heading is valid).
     */
    public synchronized boolean drawTrack(GraphicsCanvas g, boolean plain, int originX, int originY) {
        if (track == null) {
            return false;
        }

        ObjectArrayList points = track.getVisiblePoints();
        int n = points.size();
        if (n == 0) {
            return false;
        }

        // Falls back to a fixed ARGB colour when no colours are given.
        int colour = colours != null && colours.length > 0 ? colours[0] : 0xA0F020F0;
        // Anti-aliasing is switched off in the finally block, so an exception while drawing does
        // not leave it on for later drawing.
        GraphicsUtil.setAntiAlias(g, true);
        try {
            g.setColor2(colour);
            drawPoints(g, points, 0, n - 1, originX, originY);
            // The stretch is redrawn at full alpha; for example, 0x80123456 becomes 0xFF123456. It
            // is skipped when empty, inverted or ending past the list.
            if (!plain && endIndex > startIndex && endIndex < n) {
                g.setColor2(colour | 0xFF000000);
                drawPoints(g, points, startIndex, endIndex, originX, originY);
            }
            // A single point draws no line, so a dot marks it instead.
            if (n == 1) {
                toView((TrackPoint) points.get(0), originX, originY);
                g.fillCircle(xy[0], xy[1], hitRadius / 4 + 1);
            }
        } finally {
            GraphicsUtil.setAntiAlias(g, false);
        }

        return targetPos[0] != -1 && !offRoute;
    }

    private void drawPoints(GraphicsCanvas g, ObjectArrayList points, int from, int to, int originX, int originY) {
        // The first point of a range is the start even when hidden or off the grid. Later such
        // points are skipped, so lines bridge over them.
        toView((TrackPoint) points.get(from), originX, originY);
        int lastX = xy[0];
        int lastY = xy[1];
        for (int i = from + 1; i <= to; i++) {
            TrackPoint pt = (TrackPoint) points.get(i);
            if (pt.gridX < 0 || pt.isHidden()) {
                continue;
            }
            toView(pt, originX, originY);
            g.drawLine(lastX, lastY, xy[0], xy[1]);
            lastX = xy[0];
            lastY = xy[1];
        }
    }

    private void toView(TrackPoint pt, int originX, int originY) {
        xy[0] = pt.gridX - originX;
        xy[1] = pt.gridY - originY;
        // scaleCoords is inherited and applies the view's zoom to xy in place.
        scaleCoords(xy);
    }

    /**
     * Draws the track navigation arrow (the "Track navigation arrow" setting's shape, none when it is
     * off) at the snapped target, pointing along the track's heading.
     */
    public synchronized void drawBackground(GraphicsCanvas g) {
        if (targetPos[0] == -1 || MapSymbols.navRenderer == null) {
            return;
        }

        // targetPos is already view-relative, so it is only scaled, with no origin subtracted.
        xy[0] = targetPos[0];
        xy[1] = targetPos[1];
        scaleCoords(xy);
        // targetPos[2] supplies the arrow's heading.
        MapSymbols.navRenderer.draw(g, xy[0], xy[1], targetPos[2], true, MapSymbols.pointerColor);
    }

    @Override
    public boolean contains(GraphicsCanvas g) {
        // Draws the marked stretch at the current view origin; the result reports whether a
        // snapped target is held.
        return drawTrack(g, false, getViewLeft(), getViewTop());
    }

    @Override
    public void moveTo(int x, int y) {
        moveTo(x, y, false);
    }

    /**
     * The points of a track inside a grid box, and the first and last index of them.
     */
    public static class PointSearch {
        private ObjectArrayList found;

        public void clear() {
            if (found != null) {
                found.clear();
            }
        }

        public void collectRange(Track track, int minX, int maxX, int minY, int maxY, ObjectArrayList out, int[] range) {
            // The range starts as 0..-1 before the scan.
            out.clear();
            range[0] = 0;
            range[1] = -1;
            // Keeps a reference to out, so clear later empties the caller's list.
            found = out;
            ObjectArrayList points = track.getVisiblePoints();
            int first = -1;
            for (int i = 0, n = points.size(); i < n; i++) {
                TrackPoint pt = (TrackPoint) points.get(i);
                if (pt.gridX >= minX && pt.gridX <= maxX && pt.gridY >= minY && pt.gridY <= maxY) {
                    if (first < 0) {
                        first = i;
                    }
                    // Overwritten on every hit, so it ends as the last matching index, even when
                    // points outside the box lie between the hits.
                    range[1] = i;
                    out.append(pt);
                }
            }

            // nothing inside the box: the whole track is the range to scan
            if (first >= 0) {
                range[0] = first;
            } else {
                // Example: no hits on a 10-point track give a range of 0..9 and an empty out.
                range[1] = points.size() - 1;
            }
        }
    }
}
