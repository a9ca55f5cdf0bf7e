/*
 * Storage contract for item records: save one, find by key and point or by UUID, update entries
 * for a viewport and bounds, and list key sets by id.
 */
package unnamed;

import java.util.HashSet;
import java.util.UUID;

public interface DataStore {
    void saveEntry(ItemRecord record);

    ObjectArrayList findByKey(String key, GeoPoint2 point);

    ObjectArrayList updateEntry(int viewport, BoundingBox3 bounds, ObjectArrayList points);

    ItemRecord findById(UUID id);

    HashSet findKeysById(UUID id);
}
