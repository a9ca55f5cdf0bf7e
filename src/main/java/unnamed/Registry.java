/*
 * A lazily created catalog of ListEntry rows keyed by category id, shared by the whole process. It
 * is filled from point index stores and queried by id, by position or by label. Every method
 * synchronizes on the one instance, so loads and queries from different threads do not interleave.
 * Rows are only added here, never removed.
 */
package unnamed;

/**
 * The POI categories: one ListEntry row per category id that the opened POI databases hold
 * (group id = the category id, label and description = the category number as exportPoisCsv
 * writes it, id - 10000). DatabaseManager adds the categories of each database it opens, so the
 * catalog is empty until the first one is open.
 */
public class Registry {
    private static Registry instance;
    private final ObjectArrayList entries = new ObjectArrayList();

    /**
     * Synchronized, so racing first calls still create only one instance.
     */
    public static synchronized Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    /**
     * Adds a row for each category of the store not yet known.
     */
    public synchronized void load(PointIndexStore store) {
        ObjectArrayList ids = store.loadCategoryIds();
        for (int i = 0; i < ids.size(); i++) {
            int id = ((Integer) ids.get(i)).intValue();
            // Ids already present are skipped, so loading a store twice, or two stores sharing a
            // category, adds no duplicate row.
            if (lookup(id) == null) {
                // E.g. category id 10023 is labelled "23", and the description is the same text.
                String label = String.valueOf(id - 10000);
                // The row is made with the list itself and the result is not kept, so the
                // constructor is what places it in entries.
                new ListEntry(entries, id, label, label);
            }
        }
    }

    /**
     * The row of a category id, null for one no database holds.
     */
    public synchronized ListEntry lookup(int id) {
        // A linear scan; load keeps ids unique, so at most one row matches.
        for (int i = 0; i < entries.size(); i++) {
            ListEntry e = (ListEntry) entries.get(i);
            if (e.getGroupId() == id) {
                return e;
            }
        }
        return null;
    }

    public synchronized ListEntry getEntry(int index) {
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < entries.size() ? (ListEntry) entries.get(index) : null;
    }

    public synchronized ListEntry getCategory(int index) {
        return getEntry(index);
    }

    /**
     * The category ids of all rows (Integer), in catalog order.
     */
    public synchronized ObjectArrayList getCategoryIds() {
        // A new list is built on each call, so changing it does not touch the catalog.
        ObjectArrayList ids = new ObjectArrayList();
        for (int i = 0; i < entries.size(); i++) {
            ids.append(Integer.valueOf(((ListEntry) entries.get(i)).getGroupId()));
        }
        return ids;
    }

    /**
     * The labels of all rows, in catalog order.
     */
    public synchronized String[] getCategories() {
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((ListEntry) entries.get(i)).getLabel();
        }
        return labels;
    }

    /**
     * The index of the row with this label, -1 for none.
     */
    public synchronized int getCategoryOf(String label) {
        for (int i = 0; i < entries.size(); i++) {
            // Exact, case-sensitive comparison; the first matching row's position is returned.
            if (((ListEntry) entries.get(i)).getLabel().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ids of the categories whose points are never merged into clusters: the rows whose order,
     * the zoom level from which PoiClusterer clusters them, lies beyond the deepest level.
     */
    public synchronized int[] getUnclusteredCategoryIds() {
        ObjectArrayList found = new ObjectArrayList();
        for (int i = 0; i < entries.size(); i++) {
            ListEntry e = (ListEntry) entries.get(i);
            // Strictly greater: a row whose order equals the deepest level is left out.
            if (e.getOrder() > GeoGridMath.maxZoomLevel()) {
                found.append(Integer.valueOf(e.getGroupId()));
            }
        }
        // The ids are copied into a plain array in catalog order.
        int[] ids = new int[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Integer) found.get(i)).intValue();
        }
        return ids;
    }
}
