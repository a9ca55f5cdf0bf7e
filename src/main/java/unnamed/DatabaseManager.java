/*
 * Exposes a SQLite database of points of interest, wrapped in a PoiClusterManager, as a loader.
 * Construction opens the file, enables clustering for every database except storage.db, and loads
 * the store into the Registry. openAll opens every other .db file in a library folder read-only.
 * store and saveItem write points; loadArea and load read them back and set each point's
 * visibility from readOnly. store, saveItem and loadArea are synchronized on the instance.
 */
package unnamed;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseManager extends DistanceFilteredLoader {
    private static String DEFAULT_DB_NAME = "storage.db";

    private PoiClusterManager database;
    private boolean readOnly;

    public DatabaseManager(String libPath) {
        // Default instance: writable, named by MyWaypointsLabel, backed by storage.db in libPath.
        this(false, AppStrings.MyWaypointsLabel,
                libPath, DEFAULT_DB_NAME);
    }

    public DatabaseManager(final boolean readOnly, final String path,
                           final String libPath, final String libName) {
        super(path);
        // The first six characters of the joined path are dropped before opening, so join must
        // return at least six characters or substring throws.
        final String path2 = FileUtil.join(libPath,
                libName).substring(6);
        database = new PoiClusterManager(SqliteDatabase.open(path2));
        // Clustering is disabled only when the library file is storage.db.
        database.setClusteringEnabled(!DEFAULT_DB_NAME.equals(libName));
        Registry.getInstance().load(database.getStore());
        this.readOnly = readOnly;
    }

    public void close() {
        if (database != null)
            database.flush();
    }

    public static ObjectArrayList openAll(final String
                                                        libPath) throws Exception {
        ObjectArrayList managers = new ObjectArrayList();
        final FileCatalog catalog = new FileCatalog(3, new String[]{libPath});
        for (int idx = 0; idx < catalog.size(); ++idx) {
            final String fileName = catalog.getItem(idx).getBaseName();
            if (fileName.endsWith(".db")) {
                // storage.db is skipped here. Each other .db file opens read-only, with its file
                // name as both the loader path and the library name.
                if (!fileName.equals(DEFAULT_DB_NAME)) {
                    try {
                        managers.append(new DatabaseManager(true,
                                fileName, libPath, fileName));
                    } catch (Exception e) {
                        Log2.logLine("Opening DB \"" + fileName + "\" failed!");
                    }
                }
            }
        }
        return managers;
    }

    public synchronized boolean store(Poi poi)
            throws IOException, SQLException {
        // The force-load flag is raised on every store attempt, even one that returns false.
        // loadArea clears it again.
        setForceLoad(true);
        if (poi instanceof PoiCluster) {
            // A cluster is written only if every point returned by getPois(size2()) is valid. One
            // invalid point rejects the whole cluster with false and nothing is written.
            final PoiCluster mp = (PoiCluster) poi;
            final ObjectArrayList waypoints = mp.getPois(mp.size2());
            for (int idx = 0; idx < waypoints.size(); ++idx) {
                final Poi wp = (Poi) waypoints.get(idx);
                if (!wp.isValid()) return false;
            }
            database.visitResult((ItemRecord) poi);
            return true;
        } else if (poi.isValid()) {
            database.visitResult((ItemRecord) poi);
            return true;
        } else return false;
    }

    public boolean updateSchemaIfNeeded() {
        boolean updated = false;
        // Returns true whenever the store was dirty, even if updateView threw; the exception is
        // only logged.
        if (database.isStoreDirty()) {
            try {
                Log2.logInfo("Before update schema", 0);
                database.updateView(new CullFilter());
                Log2.logInfo("After update schema", 0);
            } catch (Exception e) {
                Log2.writeError("requestUpdateSchema " + e.getMessage(), e);
            }
            updated = true;
        }
        return updated;
    }

    public synchronized void saveItem(final Poi poi)
            throws IOException, SQLException {
        database.asOverlay().visitRecord(poi);
    }

    @Override
    public synchronized void loadArea(final BoundingBox3 area,
                                        final ObjectArrayList
                                                mapObjects,
                                        final int condition,
                                        final Event context) {
        setForceLoad(false);
        Session sess = SessionManager.getSession();
        // Nothing is added unless a session exists and it has a position editor.
        if (sess != null) {
            if (sess.getPositionEditor() != null) {
                DataStore loader = null;
                try {
                    loader = database.asLayer();
                } catch (Exception e) {
                    Log2.writeLine(e.getMessage());
                }
                // If asLayer throws, the message is logged and the load adds nothing.
                if (loader != null) {
                    ObjectArrayList result = loader.updateEntry(condition, area, mapObjects);
                    for (int idx = 0; idx < result.size(); ++idx) {
                        final Poi object =
                                (Poi) result.get(idx);
                        // Only points with a non-empty name whose location lies inside the area
                        // are added to the context, each with visibility set to readOnly.
                        if (object.getName().length() > 0) {
                            if (area.contains(object.
                                    getLocation().getPoint())) {
                                object.setVisible(readOnly);

                                context.add(object);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public ItemSource load(final String buffer2) {
        // A key lookup on the layer. Every Poi in the result gets the same visibility rule before
        // being wrapped in an iterator.
        final ObjectArrayList list = database.
                asLayer().findByKey(buffer2, null);
        for (ItemRecord item : (Iterable<ItemRecord>) list) {
            if (item instanceof Poi) {
                ((Poi) item).setVisible(readOnly);
            }
        }
        return new ObjectListIterator(list);
    }


}
