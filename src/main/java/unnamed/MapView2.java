/*
 * Keeps a current track and a pending one. setPendingMap only records the pending track. On each
 * draw, drawCanvas notes the view size, clears the canvas, promotes the pending track and rebuilds
 * the SliderState renderer when the size changed or a different track waits. rebuildRenderer
 * replaces the renderer only for a usable track. showPositionAt moves the renderer's cursor to a
 * location's projection onto the track.
 */
package unnamed;

/**
 * Draws an elevation profile of the current track and rebuilds the renderer when the view size
 * changes or a new map is pending.
 */
public class MapView2 extends BaseView {

    private int viewHeight;
    private SliderState renderer;
    private Track currentMap;
    private int viewWidth;
    private Track pendingMap;
    private GraphicsCanvas bufferCanvas = null;

    public Track getCurrentMap() {
        return currentMap;
    }

    public void setPendingMap(Track map) {
        pendingMap = map;

        // Rebuilds right away only once a size is known; otherwise onDraw does it on the first
        // layout.
        if (viewWidth > 0 && viewHeight > 0) {
            rebuildRenderer(viewWidth, viewHeight);
        }
    }

    @Override
    protected void drawCanvas(GraphicsCanvas canvas) {
        int resizeWidth = this.getWidth();
        int resizeHeight = this.getHeight();
        // Compared before the fields are overwritten; the stored size starts at 0 x 0, so the
        // first draw with a non-zero size counts as a resize and builds the renderer.
        boolean resized = (resizeWidth != this.viewWidth) || (resizeHeight != this.viewHeight);
        this.viewWidth = resizeWidth;
        this.viewHeight = resizeHeight;

        canvas.setColor2(16777215);
        canvas.fillRect(0.0F, 0.0F, this.viewWidth, this.viewHeight);
        // A resize alone also rebuilds, keeping the current map.
        boolean renderNewTrack = resized || (this.pendingMap != null) && (this.pendingMap != this.currentMap);
        if (renderNewTrack) {
            if ((this.pendingMap != null) && (this.pendingMap != this.currentMap)) {
                this.currentMap = this.pendingMap;
            } else if ((this.currentMap == null) && (this.pendingMap != null)) {
                this.currentMap = this.pendingMap;
            }
            rebuildRenderer(this.viewWidth, this.viewHeight);
            // The pending track is consumed whether or not rebuildRenderer could build a renderer
            // for it.
            this.pendingMap = null;
        }
        if (this.renderer != null) {
            // onBeforeDraw is an empty hook here and runs only when a renderer exists.
            onBeforeDraw();
            this.renderer.draw(canvas);
        }
    }

    public void onBeforeDraw() {
    }

    public void rebuildRenderer(int width, int height) {
        // A renderer is built only for a map with points, speed data and both markers; otherwise
        // the previous renderer stays in use.
        if (currentMap != null && currentMap.getPointCount() > 0 && this.currentMap.hasSpeed() && currentMap.hasBothMarkers()) {
            // A zero argument falls back to the view's measured size, e.g. rebuildRenderer(0, 0)
            // uses getWidth() and getHeight().
            this.viewWidth = width != 0 ? width : getWidth();
            this.viewHeight = height != 0 ? height : getHeight();

            // Leaves room for one line of small-font text below the chart.
            this.renderer = new SliderState(this.currentMap, 0, 0, this.viewWidth, this.viewHeight - AppController.plainSmallFont.getLineHeight(), 0, null);
            this.renderer.setMap(this.currentMap);
        }
    }

    public boolean hasMap() {
        // True once any size has been seen and a track is current, even when no renderer could be
        // built for that track.
        return ((this.viewWidth != 0) || (this.viewHeight != 0)) && (this.currentMap != null);
    }

    public void showPositionAt(GeoPoint2 location) {
        if (this.renderer == null || this.currentMap == null) {
            return;
        }
        if (location != null) {
            // A null projection means the location is off the track, and the cursor is reset to
            // zero.
            int[] point = this.currentMap.distanceTracker.getPointInfo(location);
            if (point != null) {
                // point[0] is both the cursor's first value and the key for the ascent lookup in
                // the track's timed values; point[1] is passed as the third argument.
                this.renderer.setCursor(point[0], TrackStatistics.getAscentAbove(this.currentMap.model.timedValues, point[0]), point[1]);
            } else {
                this.renderer.setCursor(0.0F);
            }
        } else {
            this.renderer.setCursor(0.0F);
        }
    }
}
