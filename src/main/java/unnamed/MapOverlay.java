/*
 * Overlay that holds a route's POI items and picks the item nearest either the map's viewpoint or
 * a tap. When a tap lands close enough, it opens that item in the browser's screen view. The popup
 * infoView is refreshed after each pick. attachPopup must run before loadRoute or scaleAxis,
 * because it sets map and infoView.
 */
package unnamed;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

public class MapOverlay extends MapCanvas implements ObjectCallback {
    private VectorMapView mapContext;

    ObjectArrayList items;
    private ScreenView infoView;

    private int viewWidth;
    private int viewHeight;

    /**
     * Squared tap radius, compared with a squared pixel distance so no square root is needed.
     */
    private final int hitRadiusSq = MIDlet.dp(30) * MIDlet.dp(30);

    private HashMap itemViews = new HashMap();

    BitmapHolder symbol;
    Event route;

    /**
     * Index into items of the last nearest match; -1 means none.
     */
    int selectedIndex = -1;
    private Context3 map;

    protected MapOverlay(VectorMapView map) {
        super(map);
        this.mapContext = map;
        this.symbol = MapSymbols.symbolImage;
    }

    AnchoredPosition getItemView(BitmapHolder key) {
        return (AnchoredPosition) itemViews.get(key);
    }

    void putItemView(BitmapHolder key, AnchoredPosition val) {
        itemViews.put(key, val);
    }

    public void attachPopup(Context3 map, LayerList layers) {
        this.map = map;

        BitmapHolder marker = IconCache.getPoiIcon(null, false);
        BitmapTexture markerTexture = new BitmapTexture(marker.bitmap);

        infoView = new ItemProvider(this, map,
                new AnchoredPosition(markerTexture, AnchorPoint.BOTTOM_CENTER));

        layers.add(infoView);
    }

    @Override
    public void onAttach() {
        requestLocation(true);
    }

    public void requestLocation(boolean overlay) {
        UiManager manager = UiManager.getInstance();

        manager.updatePois(overlay, new EventForwarder(this));
    }

    void loadRoute(Event route) {
        if (route != null) {
            this.route = route;
            this.items = this.route.getItems();

            Viewport source = new Viewport();
            map.readViewPoint(source);

            // Preselects the item closest to the map's current viewpoint.
            findNearestItem(source.getLatitude(), source.getLongitude());

            infoView.refresh();
        }
    }

    private Poi findNearestItem(double x, double y) {
        Poi mark;

        // Distance is the squared difference of latitude and longitude in degrees; e.g. (10, 20)
        // to (10.1, 20.2) gives 0.05. Null items are skipped, and the result is null when nothing
        // matched.
        if (items != null) {
            selectedIndex = -1;

            double min = 999999999.0f;
            for (int i = 0; i < items.size(); i++) {
                mark = (Poi) items.get(i);
                if (mark == null)
                    continue;

                // Items after the first TRACK entry are never considered.
                if (mark.getType() == MetaType.TRACK)
                    break;

                double dx = x - mark.getLocation().getNode().getLatitude();
                double dy = y - mark.getLocation().getNode().getLongitude();
                double dd = (dx * dx + dy * dy);

                if (dd < min) {
                    min = dd;
                    selectedIndex = i;
                }
            }

            return selectedIndex != -1
                    ? (Poi) items.get(selectedIndex)
                    : null;
        }

        return null;
    }

    @Override
    public void onResult(Object result) {
    }

    public boolean onViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;

        return false;
    }

    public boolean scaleAxis(int x, int y) {
        boolean ret = true;

        MicroPoint geoClicked = map.getStore().getGeoPoint(x, y);
        // Reloads items so the tap is matched against the route's current list.
        if (route != null) {
            items = route.getItems();
        }

        Poi poi = findNearestItem(geoClicked.getLatitude(), geoClicked.getLongitude());
        if (poi != null) {
            int[] dest = mapContext.toScreen(poi.getLocation().getNode());

            // Shifts the projected point by half the canvas size, into the same frame as the tap
            // coordinates.
            dest[0] += getWidth() / 2;
            dest[1] += getHeight() / 2;

            int d = ((dest[0] - x) * (dest[0] - x) + (dest[1] - y)
                    * (dest[1] - y));

            // If MIDlet.dp(30) is 30 the limit is 900, so a tap 20 px right of and 20 px below the
            // item gives 800 and is a hit.
            if (d < hitRadiusSq) {
                ObjectArrayList list = new ObjectArrayList();
                list.append(poi);

                SessionManager.getBrowser().getScreenView().setMode(list, false);

                infoView.refresh();
                return ret;
            }
        }

        // No item, or the tap was too far: refresh anyway and report the tap as not handled.
        infoView.refresh();
        return false;
    }

    @Override
    public boolean contains(GraphicsCanvas helper) {
        return false;
    }
}
