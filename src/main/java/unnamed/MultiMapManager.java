/*
 * Collects the .map files of one directory into a table keyed by lower-cased file name. Each file
 * is opened with a MapFileReader and kept only if its content builds. The entry with the smallest
 * modification time becomes the active, enabled map. queryArea returns the readers of entries that
 * pass acceptMap and overlap a bounding box, and closeAll refreshes every reader. Until open
 * builds a table, queries return empty lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class MultiMapManager {
    private String name;
    private String mapBaseName;
    private Hashtable mapsByName = new Hashtable();
    private FilterEntry activeMap;

    public MultiMapManager(String key, String basePath) {
        this.name = key;
        this.mapBaseName = basePath;
    }

    public void open(String directory) {
        long debugStartTime = System.nanoTime();
        FileCatalog catalog = null;

        // If building the catalog fails, catalog stays null and the previous table is kept.
        try {
            catalog = new VtFileFilter(this, 2, new String[]{directory}, 1);
        } catch (Exception e) {
            // Ignored
        }

        Hashtable tempTable = new Hashtable();
        if (catalog != null) {
            String targetFileName = null;
            // With a base name, only the file named base name plus ".map" is accepted, ignoring
            // case; with an empty name every .map file is accepted.
            if (mapBaseName.length() > 0) {
                targetFileName = (mapBaseName.toLowerCase()) + ".map";
            }

            long oldestModified = Long.MAX_VALUE;
            FilterEntry firstMap = null;

            for (int i = 0; i < catalog.size(); ++i) {
                FileEntry fileEntry = catalog.getItem(i);
                String fileName = fileEntry.getBaseName().toLowerCase();
                if (fileName.endsWith(".map")) {
                    if (targetFileName == null || (targetFileName != null && targetFileName.equalsIgnoreCase(fileName))) {
                        String filePath = FilePathUtil.stripFilePrefix(fileEntry.path);
                        MapFileReader mapFile = new MapFileReader();
                        mapFile.canOpen(filePath);
                        FileOpenResult success = mapFile.buildContent();
                        if (FileOpenResult.SUCCESS == success) {
                            RecordSource headerBounds = mapFile.getHeader().source;
                            // The first readable file with a given name wins; later files with the
                            // same name are skipped even if they are older.
                            if (!tempTable.containsKey(fileName)) {
                                FilterEntry filterEntry = new FilterEntry(this, fileName, headerBounds, mapFile);
                                // The strict comparison keeps the earlier entry when times are
                                // equal. With a.map at 500 and b.map at 300, b.map becomes active.
                                if (fileEntry.modified < oldestModified) {
                                    oldestModified = fileEntry.modified;
                                    firstMap = filterEntry;
                                }

                                tempTable.put(fileName, filterEntry);
                            }
                        }
                    }
                }
            }

            if (firstMap != null) {
                firstMap.enabled = true;
                activeMap = firstMap;
            }

            // The table is swapped in only after it is fully built. When no catalog exists,
            // mapsByName stays as it was and may be empty.
            mapsByName = tempTable;
        }

        double duration = (double) (System.nanoTime() - debugStartTime) / 1.0E9D;
    }

    public ArrayList queryArea(double minLon, double minLat, double maxLon, double maxLat) {
        ArrayList matches = new ArrayList();
        // The table is empty if open never built one.
        Enumeration mapNames = mapsByName.elements();

        while (mapNames.hasMoreElements()) {
            final FilterEntry entry = (FilterEntry) mapNames.nextElement();
            if (acceptMap(entry.name, entry == activeMap)) {
                // Degrees become integer microdegrees truncated toward zero, so 11.5 becomes
                // 11500000. They are passed latitude first, although the method takes longitude
                // first.
                if (entry.matches(new RecordSource((int) (minLat * 1E6), (int) (minLon * 1E6), (int) (maxLat * 1E6), (int) (maxLon * 1E6)))) {
                    matches.add(entry.reader);
                }
            }
        }

        return matches;
    }

    /**
     * Hook for subclasses to filter maps by name and active status; here every map passes.
     */
    protected boolean acceptMap(String mapName, boolean isActive) {
        return true;
    }

    public void closeAll() {
        Enumeration mapNames = mapsByName.elements();

        while (mapNames.hasMoreElements()) {
            FilterEntry entry = (FilterEntry) mapNames.nextElement();
            // Entries stay in the table after their reader is refreshed.
            entry.reader.refresh();
            Log2.writeLine("---> closed TS: " + entry.name);
        }
    }
}
