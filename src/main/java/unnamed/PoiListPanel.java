/*
 * Lists route points as an IndexedList, shown either as a screen of its own (compact) or attached
 * to the canvas. setPoints and refresh rebuild the list: buildPoints sorts the points around a
 * position, updatePoints refills the window, and createItem formats each row. createItem starts a
 * background elevation lookup when no elevation is stored. Row commands and confirm dialogs are
 * handled by helper objects that receive this panel.
 */
package unnamed;

public class PoiListPanel {

    /**
     * The names and labels differ: loadButton shows the delete label and closeButton the details
     * label. Both are attached to every row.
     */
    public static final MenuEntry loadButton = new MenuEntry(AppStrings.DeleteActionLabel, 8, 2);

    public static final MenuEntry closeButton = new MenuEntry(AppStrings.DetailsActionLabel, 8, 2);

    IndexedList window;

    private PoiCluster currentWaypoint = null;

    ItemList2 routePoints; // Route
    boolean compact;

    public PoiListPanel(ItemList2 routePoints, boolean compact) {
        this.compact = compact;
        // compact chooses the list type here and, later, whether setHeight and cancel switch the
        // display or use the canvas.
        if (this.compact) {
            this.window = new IndexedList(AppStrings.WaypointTitleLabel, 49);
        } else {
            this.window = new IndexedList(AppStrings.WaypointTitleLabel, 1);
        }
        this.setPoints(routePoints);
        addWindowListener();

    }

    public boolean isWindowShown() {
        return window != null && window.isShown();
    }

    void loadPoi(PoiCluster poiCluster) {
        repaint();

        AppController.setProgressMessage(true, "Lade Pois...");
        // The collect task gets a fresh, empty list to fill.
        ObjectArrayList currentVisKeys = new ObjectArrayList();
        Dispatcher.execute(new CollectTask(this, currentVisKeys, poiCluster));
    }

    private void addWindowListener() {
        window.setCommandListener(new ItemClickHandler(this));
    }

    void onPoiSelected(Poi selectedPoi) {
        // Tracks ask for confirmation, showing their child count, before PoiCommandListener acts.
        // Other POIs are added as waypoints asynchronously, with a session refresh task.
        if (selectedPoi.getType() == MetaType.TRACK) {
            Dialogs.showConfirm(AppStrings.AttentionTitle, StringUtil.format(
                    AppStrings.DeletePoiChildrenQuestion, new String[]{String.valueOf(selectedPoi.getCount())}),
                    new PoiCommandListener(this, selectedPoi));
        } else {
            UiManager.getInstance().addWaypointAsync(selectedPoi,
                    SessionManager.createRefreshTask());
        }
    }

    protected void notifyChanged(final GeoPoint2 position) {
        SessionManager.getSession().getSurface().attach(ViewState.CLOSED, position);
    }


    public void setHeight(int h) {
        if (this.compact) {
            AppController.getDisplay().setCurrent(window);
        } else {
            window.attachTo(AppController.getInstance().canvas, h);
        }
    }

    /**
     * Closes what setHeight opened: the compact list gives the display back to the map screen,
     * the other list leaves the canvas.
     */
    public void cancel() {
        if (this.compact) {
            AppController.refreshCanvas();
        } else {
            window.dismissMenu();
        }
    }

    public void setPoints(ItemList2 routePoints) {
        // setPoints sorts around the session surface's target, while refresh sorts around the
        // position given. Both replace routePoints.
        updatePoints(routePoints, SessionManager.getSession().getSurface().getTarget());
    }

    public void refresh(final GeoPoint2 lastPosition) {
        updatePoints(routePoints, lastPosition);
    }
    
    private ItemList2 buildPoints(ItemList2 waypoints, final GeoPoint2 lastPosition) {
        ObjectArrayList result = null;
        // Null input gives null, and the window is still cleared, so it ends up empty.
        if (waypoints == null) {
            result = null;
        } else {
            ObjectArrayList temp = new ObjectArrayList();
            for (Object way : waypoints) {
                temp.append(new TrackItem((Poi) way, lastPosition));
            }
            // Each Poi is wrapped with the position so the comparator can use it; unwrapping
            // afterwards keeps only the Poi, in sorted order.
            temp.sortWith(new ComparatorByIndex(this));


            result = new ObjectArrayList();
            for (Object tup : temp) {
                result.append(((TrackItem) tup).track);
            }
        }
        return result;
    }
    private void updatePoints(ItemList2 waypoints, final GeoPoint2 lastPosition) {
        this.routePoints = buildPoints(waypoints, lastPosition);
        // The window is cleared on every rebuild, so rows never pile up.
        window.clear();

        if (this.routePoints != null) {
            for (int i = 0; i < this.routePoints.size(); i++) {
                window.addEntry(createItem((Poi) this.routePoints.get(i), lastPosition));
            }
        }
    }

    public void repaint() {
        if (window != null) {
            window.refresh();
        }
    }

    private MenuItem2 createItem(final Poi poi, final GeoPoint2 lastPosition) {
        final MenuItem2 item;
        if (poi instanceof PoiCluster) {
            PoiCluster pc = (PoiCluster) poi;
            item = new MenuItem2(poi.getLocalizedName(),
                    IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "wp_list.svg"),
                    pc.getCount() + " " + AppStrings.WaypointTitleLabel, -1, false, true);
        } else {
            String iconName = poi.getPositionName();
            if (iconName == null) {
                iconName = "poi_wp.svg";
            }
            PointTarget icons = IconCache.platform.listIcon;
            String secondary = poi.getNote();
            if (secondary != null) {
                secondary = secondary + " | ";
            } else {
                secondary = "";
            }
            // An altitude at or below zero counts as missing, and a lookup through the default
            // ProviderRegistry is tried. If the lookup throws, the value stays as it was.
            double m = poi.getLocation().getNode().getAltitude();
            if (m <= 0.0) {
                try {
                    m = ProviderRegistry.getDefault().writeRecord(poi.getLocation().getNode(), false);
                } catch (Exception ex) {
                }
            }

            // The distance is truncated to whole meters before it is formatted.
            int d = (int) lastPosition.distanceTo(poi.getLocation().getNode());
            String elevation = "";
            if (m > 0) {
                elevation = " | " + (int) m + "m";
            }

            // secondary holds the note and distance without the elevation; it is what the
            // background task receives along with the row.
            secondary = secondary + formatDistance(d);
            item = new MenuItem2(poi.getLocalizedName(),
                    IconCache.getIcon(icons, ButtonState.Default, iconName),
                    secondary + elevation,
                    -1, false, true);
            final IndexedList windowRef = this.window;

            // no stored elevation: look it up in the background and update the label
            if (m <= 0) {
                Dispatcher.execute(new RouteLabelTask(this, poi, item, secondary, windowRef), TaskCommand.IMMEDIATE);
            }
        }
        // Both commands go on every row, cluster or not.
        item.colors = new MenuEntry[]{closeButton, loadButton};
        return item;
    }

    private static String formatDistance(float value) {
        if (value > 1000) {
            // Over 1000 meters the distance is shown in kilometers with two decimals: 1234 gives
            // round(123.4) = 123, shown as 1.23km. Exactly 1000 stays "1000m".
            return ((float) Math.round(value * 100f / 1000) / 100) + "km";
        } else {
            return (int) value + "m";
        }
    }

}
