/*
 * Wraps one list of Poi objects, possibly shared with the caller that passed it in, plus a route
 * info value. add appends blindly, addPoi and addAll skip items already present, and mergeClusters
 * copies visible items into another Event. All three getters return the same live list, so a
 * change made through any of them shows in the Event.
 */
package unnamed;

/**
 * The points of interest found for one view, in drawing order, with the route they were collected
 * along. Listeners receive it whenever the visible set changes.
 */
public class Event {
    private final ObjectArrayList items;
    private ItemMode routeInfo;

    public Event() {
        this(new ObjectArrayList());
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller show here.
     */
    public Event(ObjectArrayList pois) {
        this.items = pois;
    }

    public void add(Poi poi) {
        // Appends even if the POI is already present; addPoi avoids duplicates.
        items.append(poi);
    }

    /**
     * Adds the POI unless the set already holds it.
     */
    public void addPoi(Poi poi) {
        if (!items.contains(poi)) {
            items.append(poi);
        }
    }

    public void addAll(Event other) {
        // Goes through addPoi, so a POI present in both sets is kept once.
        for (int i = 0; i < other.items.size(); i++) {
            addPoi((Poi) other.items.get(i));
        }
    }

    public void addRouteInfo(ItemMode info) {
        this.routeInfo = info;
    }

    /**
     * Brings a POI of the set up to date before it is drawn; track points follow their track.
     */
    public void updateItem(Poi poi) {
        // POIs of other types are left unchanged.
        if (poi instanceof NavPoint) {
            ((NavPoint) poi).refresh();
        }
    }

    /**
     * Adds the clusters of this set to target. Hidden clusters and those that the unclustered set
     * already holds are left out.
     */
    public void mergeClusters(Event target, Event unclustered) {
        for (int i = 0; i < items.size(); i++) {
            Poi cluster = (Poi) items.get(i);
            // A hidden cluster is skipped even when unclustered lacks it, and target's addPoi also
            // drops duplicates.
            if (!cluster.isHidden() && !unclustered.items.contains(cluster)) {
                target.addPoi(cluster);
            }
        }
    }

    public ObjectArrayList getItems() {
        return items;
    }

    public ObjectArrayList getPois() {
        return items;
    }

    public Object getPayload() {
        return items;
    }
}
