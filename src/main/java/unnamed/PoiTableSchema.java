/*
 * Column names and SQL types for the Poi table as parallel arrays: columnTypes[i] belongs to
 * columnNames[i], both hold 16 entries and must change together.
 */
package unnamed;

/**
 * Stellt die Spaltenstruktur für den Poi-Zugriff dar.
 *
 */
public final class PoiTableSchema {
   
    public static final String[] columnNames = {"ID", "ClusterIndex0", "ClusterIndex1", "ClusterIndex2", "ClusterIndex3", "ClusterIndex4",
        "Latitude", "Longitude", "Altitude", "Type", "Category", "Name", "ParentID", "ChildCount", "ChildIds", "Properties"};
       
    public static final String[] columnTypes = {"TEXT PRIMARY KEY", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "REAL", "REAL", "REAL",
    	"INTEGER", "INTEGER",  "TEXT", "TEXT", "INTEGER", "INTEGER", "TEXT"};
  
    /**
     * Same order without ID, 15 names.
     */
    public static final String[] columnNamesWithoutId = {"ClusterIndex0", "ClusterIndex1", "ClusterIndex2", "ClusterIndex3", "ClusterIndex4",
        "Latitude", "Longitude", "Altitude", "Type", "Category", "Name", "ParentID", "ChildCount", "ChildIds", "Properties"};
    
    /**
     * Same order without ChildIds; past ChildCount its positions no longer match columnTypes.
     */
    public static final String[] columnNamesWithoutChildIds = {"ID", "ClusterIndex0", "ClusterIndex1", "ClusterIndex2", "ClusterIndex3", "ClusterIndex4",
        "Latitude", "Longitude", "Altitude", "Type", "Category", "Name", "ParentID", "ChildCount", "Properties"};
}
