/*
 * Lazily created static registry caching one RecordStore2 per class: getInstance instantiates the
 * class reflectively, configures it with putString and caches it, getDefault does this for
 * WorldElevationModel, and reset discards the registry with its cache.
 */
package unnamed;

import java.util.Hashtable;

public class ProviderRegistry
{
    private static ProviderRegistry instance;

    public static final Class placeholderType = null;

    public static final Class defaultType = WorldElevationModel.class;
    
    public static final Class emptyType = null;

    private Hashtable cache = new Hashtable();

    public static RecordStore2 getDefault()
    {
        RecordStore2 prov = null;
        try {
            prov = ProviderRegistry.getInstance(defaultType,null);
        }
        catch (Exception e) {
            e.getMessage();
        }

        return prov;
    }

    public static RecordStore2 getInstance(Class pType,String routingDir) 
    {
        if (ProviderRegistry.instance == null) {
            ProviderRegistry.instance = new ProviderRegistry();
        }

        RecordStore2 prov = null;
        // Hashtable rejects a null key, so a null pType throws NullPointerException here, outside
        // the try.
        prov = (RecordStore2) ProviderRegistry.instance.cache.get(pType);
        try {
            if (prov == null) {
                prov = (RecordStore2) pType.newInstance();
                if ( routingDir!=null ) {
                  prov.putString(routingDir, null);
                }
                else {
                  prov.putString(SessionManager.getSession().getDirectory("net/elevations"),
                  SessionManager.getSession().getDirectory("maps/elevations"));
                }

                // Cached only after putString succeeds; if it throws, the new instance is returned
                // uncached and the next call builds another.
                ProviderRegistry.instance.cache.put(pType, prov);
            }
        }
        catch (Exception e) {
          e.printStackTrace();
        }

        return prov;
    }

    /**
     * Macht Registry ungueltig.
     */
    public static void reset() {
      ProviderRegistry.instance = null;
    }
}
