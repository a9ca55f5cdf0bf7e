/*
 * work sets each map entry's icon from whether its layer attaches to the owner's map source and
 * whether it equals the root, and it collects the groups of attached layers. onComplete then
 * refreshes the maps at the index read in work. With applyAll, each collected group's own entry
 * also gets a group icon.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * updates the icons of the map list, then refreshes the current map
 */
class SelectionUpdater extends ActionTask {

    final BaseMapController owner;
    final boolean applyAll;
    Hashtable results = null;
    int pendingIndex = 0;

    SelectionUpdater(BaseMapController owner, boolean applyAll) {
        this.owner = owner;
        this.applyAll = applyAll;
    }

    @Override
    public void work() {
        // Returning here leaves pendingIndex at 0, so onComplete still refreshes index 0 when no
        // error is set.
        if (owner.layers == null) {
            return;
        }

        BaseMapController self = owner.self2;

        results = new Hashtable();
        pendingIndex = owner.getCurrentIndex();
        for (int i = 0; i < owner.layers.length; i++) {
            MapDescriptor map = owner.layers[i];
            boolean root = map.equals(owner.createRoot());
            boolean enabled = false;
            if (owner.mapSource != null) {
                // A layer counts as enabled only when a map source exists and attachView accepts
                // it.
                enabled = map.attachView(owner.mapSource);
            }

            String key = map.getAttribution();
            owner.updateItem(i, key, IconCache.getMapIcon(false, enabled, root));

            if (results != null) {
                if (enabled) {
                    String lookup = owner.lookupGroup(key);
                    if (lookup != null) {
                        // The table keeps one entry per group, and its value is always true
                        // because only enabled layers are added.
                        results.put(lookup, new Boolean(enabled));
                    }
                }
            }
        }

        if (applyAll) {
            Enumeration keys = results.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                boolean active = ((Boolean) results.get(key)).booleanValue();
                // Group names not found in the list are skipped.
                int index = owner.self2.indexOf(key);
                if (index >= 0) {
                    owner.updateItem(index, key, IconCache.getMapIcon(true, active, false));
                }
            }
        }
    }

    @Override
    public void onComplete() {
        if (error == null && pendingIndex != -1) 
        {
            owner.refreshMaps(pendingIndex, true);
        }
    }      
}
