package unnamed;

import java.util.Iterator;

/**
 * Orders the points a phoneme search found: the ones whose name holds every word of the query as
 * typed come first, the nearer to the focus point first within each group. Points without a
 * name are dropped.
 */
public class PoiResultFilter implements ObjectComparator {
    private GeoPoint2 focus;
    private String[] words;

    public ObjectArrayList filter(ObjectArrayList results, GeoPoint2 focusPoint, String query) {
        this.focus = focusPoint;
        this.words = StringUtil.splitWords(query.toLowerCase(), 32, 10);
        ObjectArrayList kept = new ObjectArrayList();
        for (Iterator it = results.iterator(); it.hasNext();) {
            ItemRecord item = (ItemRecord) it.next();
            if (item.getName() != null && item.getName().length() > 0)
                kept.append(item);
        }
        kept.sortWith(this);
        return kept;
    }

    private boolean matchesText(ItemRecord item) {
        String name = item.getName().toLowerCase();
        for (int i = 0; i < words.length; i++) {
            if (name.indexOf(words[i]) < 0)
                return false;
        }
        return true;
    }

    private double distance(ItemRecord item) {
        if (focus == null || !(item instanceof Poi) || ((Poi) item).getLocation() == null)
            return 0;
        return focus.distanceTo(((Poi) item).getLocation().getNode());
    }

    @Override
    public int compare(Object a, Object b) {
        ItemRecord ra = (ItemRecord) a;
        ItemRecord rb = (ItemRecord) b;
        boolean ta = matchesText(ra);
        boolean tb = matchesText(rb);
        if (ta != tb)
            return ta ? -1 : 1;
        return Double.compare(distance(ra), distance(rb));
    }
}
