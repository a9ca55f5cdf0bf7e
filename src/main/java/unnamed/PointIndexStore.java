/*
 * Keeps waypoints and tracks in a SQLite-style point table, with a phoneme side table for name
 * search and per-level cluster blob caches for fast map loading. Construction calls
 * onSchemaCreated(false), which creates any missing tables and indexes, and then probes the
 * level-0 blob cache. Reads build a SELECT with appendSelectWithColumns, add a WHERE clause, and
 * pass the cursor to readPointsInto, which picks the compact or full row reader by column count.
 * Cache blobs are decoded record by record with readPoint. Writes go through savePointTree, which
 * stores a track's children before the track itself, and writePointRow, which sends only the
 * column groups whose change flags are set. All work shares the inherited connection and the
 * clusterCacheReady flag.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

/**
 * Queries go through connection.findByName, which returns a Cursor3. Every other statement,
 * including DDL, inserts, updates and deletes, is sent with connection.deleteByName.
 */
public class PointIndexStore extends SchemeUpgrader {

    /**
     * The order matters: onSchemaCreated(false) first creates any missing tables without dropping
     * existing ones, and only then is the blob cache probed.
     */
    public PointIndexStore(RecordStore4 recordStore4) {
        super(recordStore4);
        onSchemaCreated(false);
        checkBlobCacheTable();
    }

    @Override
    protected boolean isConnected() {
        // A null connection, or any exception thrown by isOpen, counts as not connected, so
        // callers never see that exception.
        boolean flag = false;
        try {
            if(connection != null && connection.isOpen())
                flag = true;
        }
        catch(Exception exception) { }
        return flag;
    }

    private void checkBlobCacheTable() {
        // The flag is cleared before the probe, so a failed probe or a missing connection leaves
        // it false.
        clusterCacheReady = false;
        try {
            if(isConnected()) {
                // Only whether this statement completes matters; its result is discarded. If it
                // throws, for example because tClusterBlobCache0 is absent, the catch returns with
                // the flag still false.
                connection.deleteByName("SELECT Category FROM tClusterBlobCache0 WHERE ClusterIndex = -2");
                clusterCacheReady = true;
            }
        }
        catch(Exception exception) {
            return;
        }
    }

    public boolean isClusterCacheReady() {
        return clusterCacheReady;
    }

    /**
     * Decodes the ChildIds blob of the row with this ID through SqlBuilder.bytesToUuids. When no
     * row matches, or when any step throws, the result is an empty set rather than null.
     */
    public HashSet loadChildIds(UUID uuid) {
        String s = "SELECT ChildIds FROM tPointIndex WHERE ID='" + uuid + "'";
        Cursor3 cursor = null;
        HashSet hashset;
        try {
            cursor = connection.findByName(s);
            hashset = cursor.next() ? SqlBuilder.bytesToUuids(cursor.getBytes(1 + SqliteDatabase.NO_ID)) : new HashSet();
        }
        catch(Exception exception) {
            hashset = new HashSet();
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch(Exception exception1) { }
            }
        }
        return hashset;
    }

    /**
     * Returns null at once for a null ID or a closed connection. Otherwise it reads the compact
     * columns of the matching row. When nothing matches, get(0) throws, the catch prints the
     * trace, and the method returns null.
     */
    public ItemRecord loadPoint(UUID uuid, PoiSource poisource) {
        Poi poi = null;

        if(uuid == null || !isConnected())
            return null;

        StringBuilder stringbuilder = new StringBuilder();
        appendPointSelect(stringbuilder);
        stringbuilder.append(" WHERE ").append((new StringBuilder()).append("ID = '").append(uuid.toString()).append("';").toString());
        Cursor3 cursor = null;
        try {
            cursor = connection.findByName(stringbuilder.toString());
            poi = (Poi)readPoints(cursor, poisource).get(0);
        }
        catch(Exception exception) {
            poi = null;
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch(Exception exception1) { }
            }
        }
        return poi;
    }

    /**
     * Compact point select: the ItemColumns.CLUSTER_COLUMNS of tPointIndex, which readPointsInto
     * turns into unloaded records.
     */
    private void appendPointSelect(StringBuilder stringbuilder) {
        appendSelectFromTable(stringbuilder, "tPointIndex");
    }

    private void appendSelectFromTable(StringBuilder stringbuilder, String s) {
        appendSelectWithColumns(stringbuilder, s, ItemColumns.CLUSTER_COLUMNS);
    }

    /**
     * Full-row select over TableColumns.columnNames. It yields enough columns for readPointsInto
     * to choose readFullPoint.
     */
    private void appendSelectFullRow(StringBuilder stringbuilder) {
        appendSelectWithColumns(stringbuilder, "tPointIndex", TableColumns.columnNames);
    }

    /**
     * Writes only "SELECT <columns> FROM <table>". Callers append any WHERE clause and the closing
     * semicolon themselves.
     */
    private void appendSelectWithColumns(StringBuilder stringbuilder, String s, String as[]) {
        stringbuilder.append("SELECT ");
        SqlBuilder.joinCommas(stringbuilder, as);
        stringbuilder.append(" FROM ");
        stringbuilder.append(s);
    }

    /**
     * Phoneme search on the name s. It first runs unbounded, then repeats inside a box around
     * geopoint2 that shrinks each pass while the limit i is still met. A limit of zero or less
     * discards the location, so only a single unlimited query runs.
     */
    public ObjectArrayList searchPoints(String s, int i, GeoPoint2 geopoint2, PoiSource poisource) {
        ObjectArrayList objectarraylist = new ObjectArrayList();
        ObjectArrayList objectarraylist1;
        // The box size starts at 360, so the first pass adds no box, because the bounding clause
        // needs d < 360.
        double d = 360D;
        if(i <= 0)
            geopoint2 = null;

        if(!isConnected())
            return objectarraylist;

        try {
            objectarraylist1 = new ObjectArrayList();

            // shrinks the search box around the location as long as the limit is still reached
            do {
                StringBuilder stringbuilder = new StringBuilder();
                appendSelectWithColumns(stringbuilder, "tPointIndexPhonemes JOIN tPointIndex USING(ID)", TableColumns.columnNames);
                stringbuilder.append(" WHERE ");
                // The search text is phoneme-encoded with the same PhonemeEncoder.encode that
                // writePointRow uses to fill tPointIndexPhonemes, so both sides match.
                stringbuilder.append(SqlBuilder.matchSql("tPointIndexPhonemes", PhonemeEncoder.encode(s)));
                if(geopoint2 != null && d < 360D) {
                    BoundingBox3 boundingbox3 = new BoundingBox3(geopoint2, d);
                    stringbuilder.append(" AND ");
                    stringbuilder.append(SqlBuilder.betweenRangeSql("Latitude", "Longitude", boundingbox3));
                }
                if(i > 0)
                    stringbuilder.append(" LIMIT " + i);

                stringbuilder.append(";");
                System.out.println((new StringBuilder()).append("Search query: ").append(stringbuilder.toString()).toString());
                // Keeps the previous, wider pass's results before the list is cleared, so the
                // fill-up step below can fall back on them.
                objectarraylist1 = (ObjectArrayList)objectarraylist.clone();
                objectarraylist.clear();
                Cursor3 cursor = connection.findByName(stringbuilder.toString());
                readPointsInto(cursor, objectarraylist.copy(), poisource);
                cursor.close();
                // The size shrinks by a factor of 8 per pass: 360, 45, 5.625, 0.703125,
                // 0.087890625 and 0.010986328125 are queried. After that d becomes about 0.00137,
                // which is below 0.01 and ends the loop, so at most six queries run.
                d /= 8D;
            }
            while(objectarraylist.size() >= i && geopoint2 != null && d > 0.010000000000000001D);

            // fills up with the results of the previous, wider search
            if(objectarraylist.size() < i) {
                ItemRecord itemrecord;
                // Tops up a short result from the wider pass, stopping as soon as i records are
                // present.
                for(Iterator iterator = objectarraylist1.iterator(); iterator.hasNext(); ) {
                    itemrecord = (ItemRecord)iterator.next();

                    // Records already in the narrower result are skipped, so a point is not listed
                    // twice.
                    if(objectarraylist.contains(itemrecord))
                        continue;
                    objectarraylist.append(itemrecord);
                    if(objectarraylist.size() >= i)
                        break;
                }
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }

        return objectarraylist;
    }

    @Override
    public ObjectArrayList readRecords(PoiSource poisource) {
        // Reads every row of tPointIndex in compact form, so each record comes back with
        // setLoaded(false).
        ObjectArrayList objectarraylist = new ObjectArrayList();
        StringBuilder stringbuilder = new StringBuilder();
        appendSelectWithColumns(stringbuilder, "tPointIndex", ItemColumns.CLUSTER_COLUMNS);
        Cursor3 cursor = null;
        try {
            cursor = connection.findByName(stringbuilder.toString());
            readPointsInto(cursor, objectarraylist, poisource);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch(Exception exception1) { }
            }
        }
        return objectarraylist;
    }

    /**
     * Decodes one record from a cache blob. The layout is two longs forming the UUID, three floats
     * for the location, a type byte, an int category, an int child count for tracks only, and a
     * UTF name. An IOException is printed and the method returns whatever was built, often null.
     */
    private Poi readPoint(DataInputStream datainputstream, PoiSource poisource) {
        long l1;
        float f;
        float f1;
        float f2;
        String s;
        MetaType metatype;
        int i;
        int j;
        GeoPoint2 geopoint2;
        NodeHolder nodeholder;
        UUID uuid;
        Poi poi = null;
        try {
            System.currentTimeMillis();
            l1 = datainputstream.readLong();
            long l2 = datainputstream.readLong();
            f = datainputstream.readFloat();
            f1 = datainputstream.readFloat();
            f2 = datainputstream.readFloat();
            metatype = MetaType.fromCode(datainputstream.readByte());
            i = datainputstream.readInt();
            j = 0;
            // The child count is present in the stream only for tracks, so a waypoint record is
            // one int shorter.
            if(metatype == MetaType.TRACK)
                j = datainputstream.readInt();
            s = datainputstream.readUTF();
            System.currentTimeMillis();
            geopoint2 = new GeoPoint2(f, f1, f2);
            nodeholder = new NodeHolder(geopoint2);
            uuid = new UUID(l1, l2);
            // Cache records carry no owner, cluster values, route data or note, so these are
            // passed as null, with ItemMode.NONE for waypoints.
            if(metatype == MetaType.WAYPOINT)
                poi = new Poi(uuid, null, null, metatype, i, s, null, nodeholder, ItemMode.NONE, null);
            else
            if(metatype == MetaType.TRACK)
                poi = new PoiCluster(uuid, null, null, metatype, i, s, null, j, null, nodeholder);
            else
                poi = null;
            // The record is marked persisted but not loaded, the same state readCompactPoint
            // produces, so refreshPoint can later fill in the missing fields.
            poi.setEnabled(false);
            poi.setPersisted(true);
            poi.setLoaded(false);
            poi.setSource(poisource);
            System.currentTimeMillis();
        }
        catch(IOException ioexception) {
            ioexception.printStackTrace();
        }
        return poi;
    }

    /**
     * Appends the points whose ClusterIndex<i> column falls in the ranges given in
     * objectarraylist1 to objectarraylist. When objectarraylist2 is not null, results are also
     * limited to those categories.
     */
    public void loadPointsByClusters(ObjectArrayList objectarraylist, int i, ObjectArrayList objectarraylist1, ObjectArrayList objectarraylist2, boolean flag, PoiSource poisource) {
        StringBuilder stringbuilder = new StringBuilder();
        appendPointSelect(stringbuilder);
        stringbuilder.append(" WHERE ");
        // The level picks the column, so i = 5 filters on "ClusterIndex5".
        stringbuilder.append(SqlBuilder.rangesSql((new StringBuilder()).append("ClusterIndex").append(i).toString(), objectarraylist1));
        if(objectarraylist2 != null) {
            stringbuilder.append(" AND ");
            stringbuilder.append(SqlBuilder.inClauseSql("Category", objectarraylist2));
        }
        String s = stringbuilder.append(";").toString();
        Cursor3 cursor = connection.findByName(s);
        readPointsInto(cursor, objectarraylist, poisource);
        cursor.close();
    }

    /**
     * Appends the points inside boundingbox3 that have a cluster value at level i, optionally
     * limited to the given categories. The flag picks full rows over compact rows, and
     * readPointsInto detects which it got.
     */
    public void loadPointsNear(ObjectArrayList objectarraylist, int i, BoundingBox3 boundingbox3, ObjectArrayList objectarraylist1, boolean flag, PoiSource poisource) {
        StringBuilder stringbuilder = new StringBuilder();
        if(flag)
            appendSelectFullRow(stringbuilder);
        else
            appendPointSelect(stringbuilder);
        stringbuilder.append(" WHERE ");
        // For i = 3 this yields "(ClusterIndex3>-1) AND ". A value of -1, which
        // resetClusterIndexes writes, excludes a point at that level.
        stringbuilder.append((new StringBuilder()).append("(ClusterIndex").append(i).append(">-1) AND ").toString());
        stringbuilder.append(SqlBuilder.betweenRangeSql("Latitude", "Longitude", boundingbox3));
        if(objectarraylist1 != null) {
            stringbuilder.append(" AND ");
            stringbuilder.append(SqlBuilder.inClauseSql("Category", objectarraylist1));
        }
        String s = stringbuilder.append(";").toString();
        Cursor3 cursor = connection.findByName(s);
        readPointsInto(cursor, objectarraylist, poisource);
        cursor.close();
    }

    /**
     * Reads the cached blobs for cluster l from the level-i cache table and appends every decoded
     * record to objectarraylist. A null target list or a closed connection returns without a
     * query, and any failure is only printed.
     */
    public void loadClusterBlobs(ObjectArrayList objectarraylist, int i, long l, ObjectArrayList objectarraylist1, PoiSource poisource) {
        if(objectarraylist == null || !isConnected())
             return;

        // For level 2 the table is "tClusterBlobCache2".
        String s = (new StringBuilder()).append("tClusterBlobCache").append(i).toString();

        try {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("SELECT ");
            stringbuilder.append("Blob");
            stringbuilder.append(" FROM ");
            stringbuilder.append(s);
            stringbuilder.append(" WHERE ");
            stringbuilder.append((new StringBuilder()).append("ClusterIndex = ").append(l).toString());
            if(objectarraylist1 != null) {
                stringbuilder.append(" AND ");
                stringbuilder.append("Category");
                stringbuilder.append(" IN (");
                int j;
                // Each category is written followed by a comma, and the last comma is removed
                // next. For categories [4, 7] this yields " IN (4,7)".
                for(Iterator iterator = objectarraylist1.iterator(); iterator.hasNext(); stringbuilder.append((new StringBuilder()).append(j).append(",").toString()))
                    j = ((Integer)iterator.next()).intValue();

                stringbuilder.deleteCharAt(stringbuilder.length() - 1);
                stringbuilder.append(")");
            }

            long l1 = System.currentTimeMillis();
            Cursor3 cursor = connection.findByName(stringbuilder.toString());
            // A row's blob may hold several records back to back. The inner loop reads until the
            // stream has no bytes left.
            while(cursor.next()) {
                byte bytes[] = cursor.getBytes(1 + SqliteDatabase.NO_ID);
                System.currentTimeMillis();
                DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(bytes));
                while(datainputstream.available() > 0) {
                    Poi poi = readPoint(datainputstream, poisource);
                    // Records that decode to null are skipped instead of being appended.
                    if(poi != null)
                        objectarraylist.append(poi);
                }
            }
            cursor.close();
            long l2 = System.currentTimeMillis();
            System.out.println((new StringBuilder()).append("QueryTime: ").append(l2 - l1).toString());
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads the ID columns of the record's row and copies them onto the existing object through
     * readPointFields. When no row matches, the record is left unchanged.
     */
    public void refreshPoint(ItemRecord itemrecord) {
        if(itemrecord == null || !isConnected())
            return;

        StringBuilder stringbuilder = new StringBuilder();
        appendSelectWithColumns(stringbuilder, "tPointIndex", IdColumns.ID_COLUMNS);
        stringbuilder.append(" WHERE ").append(SqlBuilder.quotedBind("ID = ?", itemrecord.getUuid().toString()));
        Cursor3 cursor = null;
        try {
            cursor = connection.findByName(stringbuilder.toString());
            if(cursor.next())
                readPointFields(cursor, itemrecord);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch(Exception exception1) { }
            }
        }
    }

    /**
     * Saves to tPointIndex with neither restricted nor import mode, so only column groups flagged
     * as changed are written.
     */
    public void savePoint(ItemRecord itemrecord) throws IOException, SQLException {
        savePointTree(itemrecord, null, false, false);
    }

    @Override
    public void importRecord(ItemRecord itemrecord, String s, boolean flag) throws IOException, SQLException {
        savePointTree(itemrecord, s, false, flag);
    }

    /**
     * flag selects a restricted write, which covers location, type, category, child count and name
     * and skips cluster values and linkage. flag1 is import mode. Both are passed unchanged down
     * the recursion.
     */
    public void savePointTree(ItemRecord itemrecord, String s, boolean flag, boolean flag1) throws IOException, SQLException {
        if(itemrecord == null)
            return;

        if(itemrecord.getType() == MetaType.TRACK) {
            PoiCluster poicluster = (PoiCluster)itemrecord;
            if(poicluster.getChildren() != null) {
                ItemRecord itemrecord1;
                // Depth-first: all children of a track, and their own children, are written before
                // the track's row.
                for(Iterator iterator = poicluster.getChildren().iterator(); iterator.hasNext(); savePointTree(itemrecord1, s, flag, flag1))
                    itemrecord1 = (ItemRecord)iterator.next();

            }
        }

        // Only Poi instances get a row. Other ItemRecord types are passed over after their
        // children, if any.
        if(itemrecord instanceof Poi)
            writePointRow((Poi)itemrecord, s, flag, flag1);
    }

    /**
     * Drops, if present, the per-level ClusterIndex indexes for levels 0 through maxZoomLevel and
     * the location and name indexes. It creates none, and any failure is swallowed.
     */
    public void createIndexes() {
        if(connection == null) {
            return;
        } else {
            String s = (new StringBuilder()).append("tPointIndex").append("ClusterIndexIndex").toString();
            String s1 = (new StringBuilder()).append("tPointIndex").append("LatitudeLongitude").append("Index").toString();
            String s2 = (new StringBuilder()).append("tPointIndex").append("NameIndex").toString();
            try {
                // Pending work is flushed before the DDL runs.
                connection.flush();

                for(int i = 0; i <= GeoGridMath.maxZoomLevel(); i++)
                    connection.deleteByName(SqlBuilder.dropIndexSql((new StringBuilder()).append("ClusterIndex").append(i).toString(), true));

                connection.deleteByName(SqlBuilder.dropIndexSql(s1, true));
                connection.deleteByName(SqlBuilder.dropIndexSql(s2, true));
            }
            catch(Exception exception) {
            } finally {
                try {
                    // Auto-commit is switched back on in finally, so it is restored even when a
                    // drop fails.
                    connection.setAutoCommit(true);
                }
                catch(Exception exception2) { }
            }
        }
    }

    /**
     * Creates, if missing, one index per cluster level, a latitude/longitude index and a ParentID
     * index on tPointIndex. Failures are swallowed and auto-commit is restored as in
     * createIndexes.
     */
    public void ensureIndexes() {
        if(connection == null) {
            return;
        } else {
            String s = (new StringBuilder()).append("tPointIndex").append("ClusterIndexIndex").toString();
            String s1 = (new StringBuilder()).append("tPointIndex").append("LatitudeLongitude").append("Index").toString();
            String s2 = (new StringBuilder()).append("tPointIndex").append("NameIndex").toString();

            try {
                connection.flush();

                // Each index takes its column's name: level 4 gives an index "ClusterIndex4" on
                // column ClusterIndex4.
                for(int i = 0; i <= GeoGridMath.maxZoomLevel(); i++)
                    connection.deleteByName(SqlBuilder.createIndexSql("tPointIndex", new String[] {
                                (new StringBuilder()).append("ClusterIndex").append(i).toString()
                                },          (new StringBuilder()).append("ClusterIndex").append(i).toString(), true));

                connection.deleteByName(SqlBuilder.createIndexSql("tPointIndex", new String[] {"Latitude", "Longitude"}, s1, true));
                connection.deleteByName(SqlBuilder.createIndexSql("tPointIndex", new String[] {
                            "ParentID"
                }, "ParentID", true));
            }
            catch(Exception exception) {
            } finally {
                try {
                    connection.setAutoCommit(true);
                }
                catch(Exception exception2) { }
            }
        }
    }

    @Override
    public void onSchemaCreated(boolean flag) {
        int i = 0;
        if(!isConnected())
            return;

        connection.flush();
        if(flag) {
            try {
                connection.deleteByName(SqlBuilder.dropTableSql("tDbSchemeMetaInfo", true));
                connection.deleteByName(SqlBuilder.dropTableSql("tPointIndexPhonemes", true));
                connection.deleteByName(SqlBuilder.dropTableSql("tPointIndex", true));
                createIndexes();
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        try {
            connection.deleteByName(SqlBuilder.createTableSql("tDbSchemeMetaInfo", SchemeMetaInfo.VERSION_NAMES, SchemeMetaInfo.TYPE_NAMES, false));
            // The meta table receives a row with version value 2.
            connection.deleteByName(SqlBuilder.insertSql("tDbSchemeMetaInfo", SchemeMetaInfo.VERSION_NAMES, new Object[] {
                        Integer.valueOf(2)
            }));
            // From here on a failure also rolls back and removes the database file. A failure
            // before this point is swallowed without a rollback.
            i = 1;
            connection.deleteByName(SqlBuilder.createTableSql("tPointIndex", ItemColumns.ALL_COLUMNS, ItemColumns.COLUMN_TYPES, true));
            String s = SqlBuilder.createTableSqlFull("tPointIndexPhonemes", PhonemeTable.COLUMN_NAMES, PhonemeTable.COLUMN_TYPES, false, true);
            System.out.println((new StringBuilder()).append("executing sql: ").append(s).toString());
            connection.deleteByName(s);
            ensureIndexes();
        }
        catch(Throwable throwable) {
            // once the version row is written, a failed setup discards the database file
            if(i != 0) {
                connection.rollback();
                (new File(connection.getDescription())).delete();
            }
        }
        // Runs on every path past the connection check, including after a caught failure.
        connection.setAutoCommit(true);
    }

    /**
     * Sets ClusterIndex1 through ClusterIndex<maxZoomLevel> to -1 on every row and leaves level 0
     * untouched. Points then drop out of loadPointsNear at those levels until they are reassigned.
     */
    public void resetClusterIndexes() {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("UPDATE ");
        stringbuilder.append("tPointIndex");
        stringbuilder.append(" SET ");
        for(int i = 1; i <= GeoGridMath.maxZoomLevel(); i++)
            stringbuilder.append((new StringBuilder()).append("ClusterIndex").append(i).append(" = -1, ").toString());

        // Removes the trailing ", ". With maxZoomLevel 2 the statement becomes "UPDATE tPointIndex
        // SET ClusterIndex1 = -1, ClusterIndex2 = -1".
        stringbuilder.delete(stringbuilder.length() - 2, stringbuilder.length());
        try {
            connection.deleteByName(stringbuilder.toString());
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The distinct categories of the stored points, as Integers; empty when none can be read.
     */
    public ObjectArrayList loadCategoryIds() {
        ObjectArrayList ids = new ObjectArrayList();
        if(connection == null)
            return ids;
        Cursor3 cursor = null;
        try {
            cursor = connection.findByName("SELECT DISTINCT Category FROM tPointIndex");
            while(cursor.next())
                ids.append(Integer.valueOf(cursor.getInt(1 + SqliteDatabase.NO_ID)));
        }
        catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch(Exception exception1) { }
            }
        }
        return ids;
    }

    /**
     * Returns the Count(ID) of the named table. A null name, no connection or any failure yields
     * 0. The name is appended without quoting.
     */
    int countRows(String s) {
        int i = 0;
        if(s == null || connection == null)
            return i;

        Cursor3 cursor = null;
        try {
            cursor = connection.findByName((new StringBuilder()).append("SELECT Count(ID) FROM ").append(s).toString());
            cursor.next();
            i = cursor.getInt(1 + SqliteDatabase.NO_ID);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch(Exception exception1) { }
            }
        }
        return i;
    }

    /**
     * Counts the rows of tPointIndex through countRows.
     */
    public int countPoints() {
        return countRows("tPointIndex");
    }

    /**
     * Builds a PropertyBag of only the column groups whose change flags are set, or all of them in
     * import mode. It then writes the row with a keyed call for persisted records or a plain
     * insert carrying the ID for new ones. Phoneme rows are written alongside.
     */
    private void writePointRow(Poi poi, String s, boolean flag, boolean flag1) throws IOException, SQLException {
        if(poi == null || poi.getLocation() == null)
            return;

        // A point with no cluster value set is not written unless importing.
        if(poi.firstSetIndex() < 0 && !flag1)
            return;

        if(s == null)
            s = "tPointIndex";
        PropertyBag propertybag = new PropertyBag();

        int i;
        // Cluster values for all levels 0..maxZoomLevel are written only when not restricted and
        // the point is selected or being imported.
        if(!flag && (poi.isSelected() || flag1)) {
            for(i = 0; i <= GeoGridMath.maxZoomLevel(); i++)
                propertybag.putLong((new StringBuilder()).append("ClusterIndex").append(i).toString(), poi.getValue(i));

            // Only waypoints may hold a level-0 cluster value of zero or more. Tracks must have a
            // negative one.
            assert poi.getType() == MetaType.WAYPOINT || poi.getValue(0) < 0L;
        }
        // Location columns are written in restricted mode, for loaded points, or on import.
        if(flag || poi.isLoaded() || flag1) {
            GeoPoint2 geopoint2 = poi.getLocation().getNode();
            propertybag.putDouble("Latitude", geopoint2.getLatitude());
            propertybag.putDouble("Longitude", geopoint2.getLongitude());
            propertybag.putDouble("Altitude", geopoint2.getAltitude());
        }
        if(flag || poi.hasChanges() || flag1) {
            propertybag.putInt("Type", poi.getType().code);
            propertybag.putInt("Category", poi.getPosition());
        }
        // Route data, ParentID and the DataSource pair are never written in restricted mode.
        if(!flag && (poi.hasRouteData() || flag1))
            propertybag.putString("Properties", poi.getRouteXml());
        if(!flag && (poi.isDirty() || flag1))
            propertybag.putString("ParentID", poi.getOwnerId() == null ? null : poi.getOwnerId().toString());
        if(!flag && (poi.isAttributeChanged() || flag1)) {
            propertybag.putInt("DataSource", poi.getMode().code);
            propertybag.putString("DataSourceId", poi.getNote());
        }
        if(poi.getType() == MetaType.TRACK) {
            PoiCluster poicluster = (PoiCluster)poi;
            if(flag || poicluster.hasChanges() || flag1) {
                propertybag.putInt("ChildCount", poicluster.getCount());

                // ChildIds is skipped in restricted mode even though ChildCount is written.
                if(!flag) {
                    PropertyBag propertybag2 = propertybag;
                    byte abyte0[] = SqlBuilder.uuidsToBytes(poicluster.getGroups());
                    propertybag2.putBytes("ChildIds", abyte0);
                }
            }
        }
        PropertyBag propertybag1 = new PropertyBag();

        // The Name column follows the isNamed flag. The phoneme row below needs the point to be
        // named, not a track, with a non-null name containing no '{'.
        if(flag || poi.isNamed() || flag1)
            propertybag.putString("Name", poi.getName());

        if(poi.isNamed() &&
                     poi.getType() != MetaType.TRACK &&
           poi.getName() != null &&
                                poi.getName().indexOf('{') < 0) {
            propertybag1.putString("Phoneme", PhonemeEncoder.encode(poi.getName()));
        }

        // Modified is stamped on every write, so even a point with no flagged groups has its row
        // touched.
        propertybag.putLong("Modified", System.currentTimeMillis());

        // Persisted points outside import mode go through the keyed call. New points and imports
        // get an explicit ID and a plain insert.
        if(poi.isPersisted() && !flag1) {
            connection.insertRecordWithKey(s, propertybag, poi.getUuid().toString());
            if(propertybag1.size() > 0)
                try {
                    connection.insertRecordWithKey("tPointIndexPhonemes", propertybag1, poi.getUuid().toString());
                }
                catch(Exception exception) {
                    // If the keyed phoneme write throws, the ID is added and a plain insert is
                    // tried instead.
                    propertybag1.putString("ID", poi.getUuid().toString());
                    connection.insertRecord("tPointIndexPhonemes", propertybag1);
                }
        } else {
            propertybag.putString("ID", poi.getUuid().toString());
            connection.insertRecord(s, propertybag);
            if(propertybag1.size() > 0) {
                propertybag1.putString("ID", poi.getUuid().toString());
                connection.insertRecord("tPointIndexPhonemes", propertybag1);
            }
            // After a plain insert the point counts as persisted, so later saves take the keyed
            // path.
            poi.setPersisted(true);
        }

        // Writes to the main table end with the point disabled. Restricted writes and other tables
        // leave that state alone.
        if(!flag && s.equals("tPointIndex"))
            poi.setEnabled(false);
    }

    /**
     * Only persisted records are deleted. The same ID clause removes the main row and the phoneme
     * row.
     */
    public void deletePoint(ItemRecord itemrecord) {
        String s = null;
        String s2 = null;

        if(connection == null ||
           itemrecord == null ||
           !itemrecord.isPersisted())
             return;

        if(itemrecord.getType() == MetaType.WAYPOINT ||
           itemrecord.getType() == MetaType.TRACK) {
            s = "tPointIndex";
            s2 = SqlBuilder.quotedBind("ID=?", itemrecord.getUuid().toString());
        }

        connection.deleteByName(SqlBuilder.deleteSql(s, s2));
        connection.deleteByName(SqlBuilder.deleteSql("tPointIndexPhonemes", s2));
    }

    /**
     * Deletes the rows whose Type column equals 2, bound as a quoted string.
     */
    public void deleteType2Points() {
        if(connection == null)
            return;

        String s = SqlBuilder.quotedBind("Type=?", "2");
        connection.deleteByName(SqlBuilder.deleteSql("tPointIndex", s));
    }

    /**
     * Collects a cursor's records into a new list using readPointsInto.
     */
    public ObjectArrayList readPoints(Cursor3 cursor3, PoiSource poisource) {
        ObjectArrayList objectarraylist = new ObjectArrayList();
        readPointsInto(cursor3, objectarraylist, poisource);
        return objectarraylist;
    }

    /**
     * Appends one record per cursor row, marking each with poisource. A null cursor or list does
     * nothing. Rows that fail to decode come back null and are skipped.
     */
    public void readPointsInto(Cursor3 cursor3, ObjectArrayList objectarraylist, PoiSource poisource) {
        Poi poi;

        if(cursor3 == null || objectarraylist == null)
            return;
        long l = System.currentTimeMillis();
        // rows with fewer than 20 columns hold only the compact column set
        int i = cursor3.getColumnCount() < 20 ? 1 : 0;

        while(cursor3.next()) {
            if(i != 0)
                poi = readCompactPoint(cursor3);
            else
                poi = readFullPoint(cursor3);
            if(poi != null) {
                poi.setSource(poisource);
                objectarraylist.append(poi);
            }
        }
        System.currentTimeMillis();
    }

    /**
     * Full-row layout, with each index offset by NO_ID: ID at 1, then one cluster value per level
     * starting at 2, coordinates at 12-14, type 15, category 16, name 17, owner 18, child count
     * 19, a further string 20, mode 21 and note 22 for waypoints, child IDs 23 for tracks.
     */
    private Poi readFullPoint(Cursor3 cursor3) {
        UUID uuid = null;
        UUID uuid1 = null;
        Poi poi = null;

        try {
            uuid = UUID.fromString(cursor3.getString(1 + SqliteDatabase.NO_ID));
            String s = cursor3.getString(18 + SqliteDatabase.NO_ID);
            // An empty or null owner string becomes a null owner instead of being parsed.
            uuid1 = s == null || s.length() <= 0 ? null : UUID.fromString(s);
            double d = cursor3.getDouble(12 + SqliteDatabase.NO_ID);
            double d1 = cursor3.getDouble(13 + SqliteDatabase.NO_ID);
            float f = (float)cursor3.getDouble(14 + SqliteDatabase.NO_ID);
            GeoPoint2 geopoint2 = new GeoPoint2(d, d1, f);
            NodeHolder nodeholder = new NodeHolder(geopoint2);
            long al[] = new long[GeoGridMath.maxZoomLevel() + 1];
            for(int i = 0; i < al.length; i++)
                al[i] = cursor3.getLong(2 + i + SqliteDatabase.NO_ID);

            MetaType metatype = MetaType.fromCode(cursor3.getInt(15 + SqliteDatabase.NO_ID));
            int j = cursor3.getInt(16 + SqliteDatabase.NO_ID);
            String s1 = cursor3.getString(17 + SqliteDatabase.NO_ID);
            String s2 = cursor3.getString(20 + SqliteDatabase.NO_ID);

            if(metatype == MetaType.WAYPOINT) {
                ItemMode poimode = ItemMode.fromInt(cursor3.getInt(21 + SqliteDatabase.NO_ID));
                String s3 = cursor3.getString(22 + SqliteDatabase.NO_ID);
                poi = new Poi(uuid, uuid1, al, metatype, j, s1, s2, nodeholder, poimode, s3);
            }
            else
            if(metatype == MetaType.TRACK) {
                int k = cursor3.getInt(19 + SqliteDatabase.NO_ID);
                HashSet hashset = SqlBuilder.bytesToUuids(cursor3.getBytes(23 + SqliteDatabase.NO_ID));
                poi = new PoiCluster(uuid, uuid1, al, metatype, j, s1, s2, k, hashset, nodeholder);
            }
            else
                poi = null;

            // Full rows yield records marked as loaded, unlike the compact and cache readers.
            poi.setEnabled(false);
            poi.setPersisted(true);
            poi.setLoaded(true);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }

        return poi;
    }

    /**
     * Compact layout, offset by NO_ID: ID 1, coordinates 2-4, type 5, category 6, name 7, and
     * child count 8 for tracks only. Owner, cluster values and notes are left null.
     */
    private Poi readCompactPoint(Cursor3 cursor3) {
        UUID uuid = null;
        Poi poi = null;
        GeoPoint2 geopoint2 = null;

        try {
            uuid = UUID.fromString(cursor3.getString(1 + SqliteDatabase.NO_ID));
            double d = cursor3.getDouble(2 + SqliteDatabase.NO_ID);
            double d1 = cursor3.getDouble(3 + SqliteDatabase.NO_ID);
            float f = (float)cursor3.getDouble(4 + SqliteDatabase.NO_ID);
            geopoint2 = new GeoPoint2(d, d1, f);
            NodeHolder nodeholder = new NodeHolder(geopoint2);
            MetaType metatype = MetaType.fromCode(cursor3.getInt(5 + SqliteDatabase.NO_ID));
            int i = cursor3.getInt(6 + SqliteDatabase.NO_ID);
            String s = cursor3.getString(7 + SqliteDatabase.NO_ID);

            if(metatype == MetaType.WAYPOINT) {
                poi = new Poi(uuid, null, null, metatype, i, s, null, nodeholder, ItemMode.NONE, null);
            }
            else
            if(metatype == MetaType.TRACK) {
                int j = cursor3.getInt(8 + SqliteDatabase.NO_ID);
                poi = new PoiCluster(uuid, null, null, metatype, i, s, null, j, null, nodeholder);
            }
            else
                poi = null;
            poi.setEnabled(false);
            poi.setPersisted(true);
            poi.setLoaded(false);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }

        return poi;
    }

    /**
     * Fills an existing record from an ID_COLUMNS row. Cluster values start at index 1, the owner
     * is at 11, route data at 12, mode and note at 13-14 for waypoints, and child IDs at 15 for
     * tracks. Any failure is printed and leaves the fields set so far.
     */
    public void readPointFields(Cursor3 cursor3, ItemRecord itemrecord) {
        try {
            String s = cursor3.getString(11 + SqliteDatabase.NO_ID);
            itemrecord.setOwnerId(s == null || s.length() <= 0 ? null : UUID.fromString(s));
            // Reads maxZoomLevel + 1 values, the same number that readFullPoint reads.
            long al[] = new long[GeoGridMath.maxZoomLevel() + 1];
            for(int i = 0; i < al.length; i++)
                al[i] = cursor3.getLong(1 + i + SqliteDatabase.NO_ID);

            itemrecord.setValues(al);
            itemrecord.setRouteXml(cursor3.getString(12 + SqliteDatabase.NO_ID));

            if(itemrecord.getType() == MetaType.WAYPOINT) {
                itemrecord.setMode(ItemMode.fromInt(cursor3.getInt(13 + SqliteDatabase.NO_ID)));
                itemrecord.setNote(cursor3.getString(14 + SqliteDatabase.NO_ID));
            }
            else
            if(itemrecord.getType() == MetaType.TRACK) {
                HashSet hashset = SqlBuilder.bytesToUuids(cursor3.getBytes(15 + SqliteDatabase.NO_ID));
                ((PoiCluster)itemrecord).setGroups(hashset);
            }

            // After the refresh the record counts as loaded, matching what readFullPoint produces.
            itemrecord.setEnabled(false);
            itemrecord.setLoaded(true);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Set only by checkBlobCacheTable and read through isClusterCacheReady.
     */
    boolean clusterCacheReady;
    private static final String NO_COLUMNS[] = new String[0];

}
