/*
 * Draws point markers over the map and keeps the points and the current selection in static fields
 * shared by every pane. A result Event passed to handleMessage replaces the point list and
 * projects the points onto the current map. It then selects the point nearest the view centre if
 * that point is close enough, and writes its name and rounded distance to the status bar. contains
 * and drawPoisAt paint every point, drawing the selected one last. Taps are resolved in two steps:
 * isVisibleAt records the point under the tap, and commitPendingPoi then selects it and hands the
 * points near it to the screen view.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class PoiDrawingPane extends MapCanvas implements ObjectCallback, StringCallback3 {
    /**
     * Last event given to initAnchor; static, so every pane sees the same selection source.
     */
    protected static Event poiSelection;
    /**
     * Shared point list, replaced by initAnchor and set to null when an event carries no points;
     * drawPoisAt returns early while it is null.
     */
    protected static ObjectArrayList pois = new ObjectArrayList();
    private boolean statusShown;
    /**
     * Kept squared so it can be compared with squared pixel distances without a square root, e.g.
     * a setting of 300 becomes 90000.
     */
    private int maxDistanceSq;
    private int labelAnchor;
    /**
     * Subtracted from a point's screen position to get the icon's top-left corner; set once, when
     * the balloon image is first loaded in drawBalloon.
     */
    private int balloonOffsetY;
    private BitmapHolder balloonMaskImage;
    /**
     * Index found by the last isVisibleAt hit test, or -1 if it found nothing; commitPendingPoi
     * reads it.
     */
    private int pendingPoiIndex;
    private BitmapHolder balloonImage;
    private int balloonOffsetX;
    protected int[] poiScreenCoords;
    protected int selectedIndex;
    /**
     * Reused buffer handed to scaleCoords, so drawBalloon allocates no array for each point.
     */
    protected int[] scratchCoords;
    protected TouchState touchState;
    protected MapViewport viewport;
    /**
     * Tap radius in pixels for findPoiAt, divided by the zoom factor before use.
     */
    private final int snapRadius;
    private Listener3 listener;
    private boolean showBalloonText;
    
    /**
     * If any step in the try block throws, the error is only logged, and maxDistanceSq keeps 0.
     */
    public PoiDrawingPane(TrackSelectionListener context) {
        super(context);
        this.poiScreenCoords = new int[2];
        this.selectedIndex = -1;
        this.scratchCoords = new int[2];
        this.touchState = new TouchState();
        this.snapRadius = MIDlet.dp(30);
        this.listener = new ListenerForwarder(this);
        this.showBalloonText = true;
        try {
            this.setActive(true);
            // Registers the distance setting with a default of "300" and this pane as its
            // callback, so accept runs when the value changes.
            PropertyStore.getInstance().setItemPolicy("wpt.show_distance", "300", new DescriptorInfo(4, 3, 2, AppStrings.WaypointMarkDistanceLabel, AppStrings.WaypointMarkDistanceDescription, DescriptorInfo.NO_MATCHER, this));
            // Called directly once so the threshold is set before the setting ever changes.
            this.accept("wpt.show_distance");
        }
        catch (Exception ex) {
            Log2.writeLine("PoiDrawingPane creation failed " + ex);
        }
    }
    
    public void setLabelAnchor(final int labelAnchor) {
        this.labelAnchor = labelAnchor;
    }
    
    @Override
    public void accept(final String s) {
        this.maxDistanceSq = PropertyStore.getInstance().getInt(s);
        this.maxDistanceSq *= this.maxDistanceSq;
    }
    
    /**
     * Returns null for the -1 "no selection" index, and also when the list has been replaced by a
     * shorter one.
     */
    private Poi getSelectedPoi() {
        return (this.selectedIndex < 0 || PoiDrawingPane.pois.size() <= this.selectedIndex) ? null : ((Poi)PoiDrawingPane.pois.get(this.selectedIndex));
    }
    
    @Override
    public void applyAnchor() {
        // The listener wraps this pane, so the point update is reported back to this pane.
        UiManager.getInstance().updatePois(true, this.listener);
    }
    
    /**
     * Stores the event as the shared selection and adopts its points. It then picks the point
     * nearest the view centre, checks that point against the distance threshold, and updates the
     * status bar to match.
     */
    private void initAnchor(final Event event) {
        try {
            int n = -1;
            Poi poi = null;
            // Smallest squared distance so far; n holds its index and poi the point itself.
            int n2 = Integer.MAX_VALUE;
            PoiDrawingPane.poiSelection = event;
            final TouchListener statusBar = SessionManager.getSession().getStatusBar();
            if (PoiDrawingPane.poiSelection.getPois() != null) {
                PoiDrawingPane.pois = PoiDrawingPane.poiSelection.getPois();
                final int size = PoiDrawingPane.pois.size();
                // Places the new points on the shown map, in the pixels the view left and top use.
                if (MapCanvas.currentMap != null) {
                    for (int i = 0; i < size; ++i) {
                        final Poi p = (Poi)PoiDrawingPane.pois.get(i);
                        if (p != null && p.getLocation() != null) {
                            p.getLocation().project(MapCanvas.currentMap);
                        }
                    }
                }
                // Half the screen size in map pixels; on a scaled platform it is divided by the
                // scale, e.g. 240 at scale 2.0 becomes 120.
                int halfWidth = MapCanvas.halfWidth;
                int halfHeight = MapCanvas.halfHeight;
                if (AppPlatform.instance.isScaled()) {
                    final float scale = this.getScale();
                    halfWidth = (int)(halfWidth / scale);
                    halfHeight = (int)(halfHeight / scale);
                }
                final int n3 = this.getViewLeft() + halfWidth;
                final int n4 = this.getViewTop() + halfHeight;
                for (int i = 0; i < size; ++i) {
                    final Poi poi2 = (Poi)PoiDrawingPane.pois.get(i);
                    if (poi2 == null) {
                        continue;
                    }
                    // Entries from the first TRACK-type item onward are never considered; the same
                    // cut-off is used in findNearbyPois and findPoiAt.
                    if (poi2.getType() == MetaType.TRACK) {
                        break;
                    }
                    final int squaredDistance = GeoMath.squaredDistance(n3, n4, poi2.getLocation().x, poi2.getLocation().y);
                    // A closer point wins unless it is tagged "END" and lies within 20 px (400
                    // squared) of the current best. For example, with the best at (100,100), an
                    // END point at (110,100) has squared gap 100 < 400 and is skipped, even though
                    // it is nearer the centre.
                    if (squaredDistance < n2 && (poi == null || GeoMath.squaredDistance(poi.getLocation().x, poi.getLocation().y, poi2.getLocation().x, poi2.getLocation().y) >= 400 || poi2.getTag() == null || !poi2.getTag().equals("END"))) {
                        n2 = squaredDistance;
                        n = i;
                        poi = poi2;
                    }
                }
                if (n >= 0) {
                    // isVisibleAtDistance also clears selectedIndex while the map is scrolling.
                    if (this.isVisibleAtDistance(n2)) {
                        this.selectedIndex = n;
                        final Poi selectedPoi = this.getSelectedPoi();
                        final double distanceTo = SessionManager.getSession().getSurface().getTarget().distanceTo(selectedPoi.getLocation().getPoint());
                        // Rounds to the nearest 10 m: 1234.6 gives (int)(123.46 + 0.5) = 123, so
                        // 1230. Values above 1000 are shown in km ("1.23km"), while exactly 1000
                        // is still shown as "1000m".
                        final int n5 = (int)(distanceTo / 10.0 + 0.5) * 10;
                        String s;
                        if (n5 > 1000) {
                            s = " (" + n5 / 1000.0 + "km)";
                        }
                        else {
                            s = " (" + n5 + "m)";
                        }
                        if (this.showBalloonText && statusBar != null) {
                            final String note = selectedPoi.getNote();
                            String string = "";
                            if (note != null) {
                                string = " |" + note + "| ";
                            }
                            statusBar.setText(selectedPoi.getLocalizedName() + string + s, 1);
                            // Remembers that this pane wrote the status text, so only text it set
                            // is cleared later.
                            this.statusShown = true;
                        }
                    }
                    else {
                        this.selectedIndex = -1;
                    }
                }
                else {
                    this.selectedIndex = -1;
                }
            }
            else {
                PoiDrawingPane.pois = null;
                this.selectedIndex = -1;
            }
            // With nothing selected, any text this pane wrote is removed and the info area is
            // hidden.
            if (this.selectedIndex < 0 && statusBar != null) {
                if (this.statusShown) {
                    statusBar.setText(null, 1);
                    this.statusShown = false;
                }
                statusBar.hideInfo();
            }
            // Clears the surface cache after the point list and selection have been updated.
            SessionManager.getSession().getSurface().clearCache();
        }
        catch (Exception cause) {
            Log2.writeError("PoiDrawingPane.iniAnchor", cause);
        }
    }
    
    @Override
    public boolean contains(final GraphicsCanvas canvas) {
        // -1 tells drawPoisAt to use the current view origin.
        return this.drawPoisAt(canvas, -1, -1);
    }
    
    /**
     * Draws from last to first and skips the selected point, then draws the selected point last so
     * it lies on top. Always returns false; any exception stops the drawing silently, and
     * anti-aliasing is switched off again in the finally block.
     */
    public boolean drawPoisAt(GraphicsCanvas filterEvent, int viewLeft, int viewTop) {
        if (AppPlatform.instance.isScaled()) {
            filterEvent = this.filterEvent(filterEvent);
        }
        // Only viewLeft is tested for the -1 sentinel, but both origins are replaced together.
        if (viewLeft == -1) {
            viewLeft = this.getViewLeft();
            viewTop = this.getViewTop();
        }
        if (PoiDrawingPane.pois == null) {
            return false;
        }
        try {
            final int size = PoiDrawingPane.pois.size();
            if (size == 0) {
                return false;
            }
            final Object[] backingArray = PoiDrawingPane.pois.backingArray();
            GraphicsUtil.setAntiAlias(filterEvent, true);
            filterEvent.setColor2(-1);
            Poi selectedPoi = null;
            if (this.selectedIndex >= 0 && this.selectedIndex < size) {
                selectedPoi = (Poi)backingArray[this.selectedIndex];
            }
            for (int i = size - 1; i >= 0; --i) {
                final Poi poi = (Poi)backingArray[i];
                if (poi != selectedPoi) {
                    // Positions are passed relative to the view origin; drawBalloon turns them
                    // into screen pixels.
                    this.drawBalloon(filterEvent, false, poi.getCount(), poi.getPositionName(), poi.getLocation().x - viewLeft, poi.getLocation().y - viewTop);
                }
            }
            if (selectedPoi != null) {
                this.drawBalloon(filterEvent, true, selectedPoi.getCount(), selectedPoi.getPositionName(), selectedPoi.getLocation().x - viewLeft, selectedPoi.getLocation().y - viewTop);
            }
        }
        catch (Exception ex) {}
        finally {
            GraphicsUtil.setAntiAlias(filterEvent, false);
        }
        return false;
    }
    
    /**
     * Used for points whose count is above 1: draws a filled circle of radius 4 dp at the screen
     * point, then sets the colour back to -1 for the next icon.
     */
    private void drawMarker(final GraphicsCanvas canvas, final int n, final int n2, final int n3) {
        final int minSize;
        if (n3 > 100) {
            minSize = MIDlet.dp(20);
        }
        else {
            minSize = MIDlet.dp(4);
        }
        final int scale = MIDlet.dp(60);
        float n4 = n3 / 6000.0f;
        if (n4 > 1.0f) {
            n4 = 1.0f;
        }
        final int n5 = (int)((scale - minSize) * n4 + minSize);
        canvas.setColor2(-1877070217);
        canvas.fillCircle(n, n2, MIDlet.dp(4));
        canvas.setColor2(-1);
    }
    
    /**
     * Converts the view-relative point to screen pixels and skips it if the icon box lies wholly
     * off screen, unless it is the selected point (b). It returns whether anything was drawn.
     * Before the image is loaded, the width and height are 0, so the test only checks the point
     * itself.
     */
    private boolean drawBalloon(final GraphicsCanvas canvas, final boolean b, final int n, final String s, final int n2, final int n3) {
        this.scratchCoords[0] = n2;
        this.scratchCoords[1] = n3;
        this.scaleCoords(this.scratchCoords);
        final int n4 = this.scratchCoords[0];
        final int n5 = this.scratchCoords[1];
        int width = 0;
        int height = 0;
        if (this.balloonImage != null) {
            width = this.balloonImage.getWidth();
            height = this.balloonImage.getHeight();
        }
        final int n6 = n4 - this.balloonOffsetX;
        final int n7 = n5 - this.balloonOffsetY;
        boolean b2;
        if ((n6 + width > 0 && n7 + height > 0 && n6 < this.getWidth() && n7 < this.getHeight()) || b) {
            if (this.balloonImage == null) {
                this.balloonImage = IconCache.getPoiIcon(null, false);
                this.balloonMaskImage = IconCache.getPoiIcon(null, true);
                // With no POI icon, the map symbol frame is used and centred on the point.
                if (this.balloonImage == null) {
                    this.balloonImage = MapSymbols.frameImage;
                    this.balloonMaskImage = MapSymbols.symbolImage;
                    this.balloonOffsetX = this.balloonImage.getWidth() / 2;
                    this.balloonOffsetY = this.balloonImage.getHeight() / 2;
                }
                else {
                    this.balloonOffsetX = this.balloonImage.getWidth() / 2;
                    // The POI icon is placed with 90% of its height above the point, so its lower
                    // tip marks the spot, e.g. 40 px tall gives offset 36.
                    this.balloonOffsetY = (int)(this.balloonImage.getHeight() * 0.9);
                }
            }
            // Grouped entries get a plain marker, and single points get the icon chosen by name
            // and selection state.
            if (n > 1) {
                this.drawMarker(canvas, n4, n5, n);
            }
            else {
                final BitmapHolder poiIcon = IconCache.getPoiIcon(s, b);
                GraphicsUtil.drawPoint(canvas, n4, n5);
                canvas.drawImageRotated(poiIcon, n6, n7, n4, n5, this.labelAnchor);
            }
            b2 = true;
        }
        else {
            b2 = false;
        }
        GraphicsUtil.flushCanvas(canvas);
        return b2;
    }
    
    @Override
    public boolean isAnchored() {
        return false;
    }
    
    /**
     * While scrolling, nothing is visible and the selection is cleared. A point within 40 px (1600
     * squared) is always shown. Further away, the squared distance is scaled by the viewport scale
     * squared and checked against the threshold, e.g. 10000 at scale 2 gives 40000 ≤ 90000, so it
     * is visible.
     */
    private boolean isVisibleAtDistance(final int n) {
        boolean b;
        if (MapCanvas.scrollStep != 0) {
            this.selectedIndex = -1;
            b = false;
        }
        else if (n < 1600) {
            b = true;
        }
        else {
            double factor = 1.0;
            if (this.viewport != null) {
                factor = this.viewport.getScale();
            }
            b = ((int)(n * factor * factor) <= this.maxDistanceSq);
        }
        return b;
    }
    
    /**
     * Hit test against the selected point only: true when (n, n2) is within one minimum item
     * height of it, e.g. 48 px gives a limit of 2304 squared.
     */
    public boolean scaleAxis(final int n, final int n2) {
        final Poi selectedPoi = this.getSelectedPoi();
        boolean b;
        if (selectedPoi != null) {
            final int squaredDistance = GeoMath.squaredDistance(n, n2, selectedPoi.getLocation().x - this.getViewLeft(), selectedPoi.getLocation().y - this.getViewTop());
            final int minItemHeight = Metrics.getMinItemHeight();
            b = (squaredDistance < minItemHeight * minItemHeight);
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * A point with a category opens tour info and returns true. Otherwise it shows a dialog with
     * the name and coordinates and returns false, as it also does for null or when an error is
     * logged.
     */
    public static boolean openPoi(final Poi poi) {
        if (poi != null) {
            try {
                final String category = poi.getCategory();
                if (category != null) {
                    TourInfoLauncher.showTourInfo(category, 1, null, "");
                    return true;
                }
                Dialogs.showDialog(poi.getLocalizedName(), poi.getLocation().getPoint().toDisplayString());
            }
            catch (Exception cause) {
                Log2.writeError(AppStrings.ErrorOpenWaypointDocumentMessage, cause);
            }
        }
        return false;
    }
    
    public boolean openSelectedPoi() {
        return openPoi(this.getSelectedPoi());
    }
    
    /**
     * The result object is ignored; any result just opens the current selection.
     */
    @Override
    public void onResult(final Object o) {
        this.openSelectedPoi();
    }
    
    @Override
    public boolean isVisibleAt(final int n, final int n2) {
        // Stores the hit so that a later commitPendingPoi acts on this tap; it must run first.
        return (this.pendingPoiIndex = this.findPoiAt(n, n2)) >= 0;
    }
    
    public boolean commitPendingPoi(final int n, final int n2) {
        boolean b;
        if (this.pendingPoiIndex >= 0) {
            this.selectedIndex = this.pendingPoiIndex;
            // The screen view receives the selected point together with its neighbours within 15
            // dp.
            SessionManager.getBrowser().getScreenView().setMode(this.findNearbyPois((Poi)PoiDrawingPane.pois.get(this.pendingPoiIndex)), false);
            this.pendingPoiIndex = 0;
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * Collects points within 15 dp of the given point in view pixels, including the point itself
     * at distance 0. The squared distance is multiplied by the zoom factor before the test, e.g.
     * 15 dp = 15 px gives 225; at zoom 2, a squared distance of 100 becomes 200 and is included.
     */
    private ObjectArrayList findNearbyPois(final Poi poi) {
        final Event event = new Event();
        final int zoomFactor = this.getZoomFactor();
        final int viewLeft = this.getViewLeft();
        final int viewTop = this.getViewTop();
        final int n = poi.getLocation().x - viewLeft;
        final int n2 = poi.getLocation().y - viewTop;
        final int scale = MIDlet.dp(15);
        final int n3 = scale * scale;
        for (int i = 0; i < PoiDrawingPane.pois.size(); ++i) {
            final Poi poi2 = (Poi)PoiDrawingPane.pois.get(i);
            if (poi2.getType() == MetaType.TRACK) {
                break;
            }
            if (GeoMath.squaredDistance(n, n2, poi2.getLocation().x - viewLeft, poi2.getLocation().y - viewTop) * zoomFactor < n3) {
                event.add(poi2);
            }
        }
        return event.getPois();
    }
    
    /**
     * Reverses the zoom about the screen centre: m = (s - c(1 - z)) / z, so with width 480 (c =
     * 240) and z = 2, tap x 300 maps to 270. It returns the nearest point's index, or -1 if that
     * point is not within snapRadius/z, e.g. 30/2 = 15, so 225 squared.
     */
    private int findPoiAt(final int x, int n) {
        int selectedIndex = -1;
        int n2 = Integer.MAX_VALUE;
        final int zoomFactor = this.getZoomFactor();
        final int n3 = this.getWidth() / 2;
        final int n4 = this.getHeight() / 2;
        final int n5 = (x - n3 * (1 - zoomFactor)) / zoomFactor;
        n = (n - (1 - zoomFactor) * n4) / zoomFactor;
        float n6;
        if (AppPlatform.instance.isScaled()) {
            n6 = this.getScale();
        }
        else {
            n6 = 1.0f;
        }
        int n7;
        if (this.balloonImage != null) {
            // Moves each target up by half the balloon height, so the tap is matched against the
            // icon body above the anchor point.
            n7 = this.balloonImage.getHeight() * -1 / 2 / zoomFactor;
        }
        else {
            n7 = 0;
        }
        for (int i = 0; i < PoiDrawingPane.pois.size(); ++i) {
            final Poi poi = (Poi)PoiDrawingPane.pois.get(i);
            if (poi.getType() == MetaType.TRACK) {
                break;
            }
            final int squaredDistance = GeoMath.squaredDistance(n5, n, (int)((poi.getLocation().x - this.getViewLeft()) * n6), (int)((poi.getLocation().y - this.getViewTop()) * n6 + n7));
            if (squaredDistance < n2) {
                n2 = squaredDistance;
                selectedIndex = i;
            }
        }
        // Integer division: a zoom factor above snapRadius makes the radius 0, so no tap can
        // match.
        if (n2 >= this.snapRadius / zoomFactor * (this.snapRadius / zoomFactor)) {
            selectedIndex = -1;
        }
        return selectedIndex;
    }
    
    /**
     * Static entry point that applies a received event to the given pane.
     */
    static void handleMessage(final PoiDrawingPane pane, final Event event) {
        pane.initAnchor(event);
    }
    
    /**
     * Supplies the scale used in isVisibleAtDistance; without a viewport, a factor of 1 is used.
     */
    public void setMapModel(final MapViewport viewport) {
        this.viewport = viewport;
    }
    
    /**
     * findPoiAt and findNearbyPois use this value as a divisor and multiplier, so it must not be
     * 0.
     */
    public int getZoomFactor() {
        return this.zoomFactor;
    }
    
    /**
     * The flag is ignored; each call requests a fresh point update.
     */
    public void refresh(final boolean b) {
        this.applyAnchor();
    }
}
