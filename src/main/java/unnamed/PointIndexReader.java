/*
 * Loads point records from the tPointIndex table into a list through the store's connection.
 * readRecords builds a SELECT over the PoiTableSchema column names, runs it and hands the cursor
 * to readPoints. readPoints walks each row, turns it into a Poi through readPoint, tags it with
 * the given source and appends it. readPoint reads columns at fixed offsets from
 * SqliteDatabase.NO_ID and builds either a plain Poi or a PoiCluster, depending on the stored type
 * code. Errors are printed and swallowed, so a failing query yields an empty or partial list
 * rather than an exception.
 */
package unnamed;

import java.util.HashSet;
import java.util.UUID;

public class PointIndexReader extends SchemeUpgrader {
    public PointIndexReader(RecordStore4 store) {
        super(store);
    }

    /**
     * Writes SELECT, the columns as joined by SqlBuilder.joinCommas, FROM and the table name into
     * the builder, with no WHERE clause, so every row of the table is selected.
     */
    private void appendSelect(StringBuilder query, String table,
                              String[] columns) {
        query.append("SELECT ");
        SqlBuilder.joinCommas(query, columns);
        query.append(" FROM ");
        query.append(table);
    }

    /**
     * Returns the list even when the query or reading fails. The cursor is closed in finally, and
     * any error while closing it is ignored.
     */
    public ObjectArrayList readRecords(PoiSource source) {
        ObjectArrayList records = new ObjectArrayList();
        StringBuilder query = new StringBuilder();
        String table = "tPointIndex";
        String[] columns = PoiTableSchema.columnNames;
        this.appendSelect(query, table, columns);
        Cursor3 cursor = null;

        try {
            String sql = query.toString();
            cursor = this.connection.findByName(sql);
            this.readPoints(cursor, records, source);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }

        }

        return records;
    }

    /**
     * Does nothing when cursor or records is null. Rows for which readPoint returns null are
     * skipped, so the list may hold fewer entries than the cursor had rows.
     */
    public void readPoints(Cursor3 cursor, ObjectArrayList records, PoiSource source) {
        long appendTime = 0L;
        if (cursor != null && records != null) {
            long startTime = System.currentTimeMillis();
            long readTime = 0L;

            while (cursor.next()) {
                long readStart = System.currentTimeMillis();
                Poi point = this.readPoint(cursor);
                long readEnd = System.currentTimeMillis();
                readTime += readEnd - readStart;
                if (point != null) {
                    point.setSource(source);
                    records.append(point);
                }
                appendTime += System.currentTimeMillis() - readEnd;
            }

            long endTime = System.currentTimeMillis();
        }
    }

    /**
     * Columns are offsets from SqliteDatabase.NO_ID: +1 id, +2 to +6 the five long values, +7 to
     * +9 latitude, longitude and altitude, +10 type code, +11 flags, +12 name, +13 parent id, +14
     * and +15 member count and member bytes, +16 description. An exception, such as an unparsable
     * id, is printed, and the method returns null when it happens before a point is built.
     */
    private Poi readPoint(Cursor3 cursor) {
        Poi point = null;

        try {
            String idText = cursor.getString(SqliteDatabase.NO_ID + 1);
            UUID id = UUID.fromString(idText);
            String parentText = cursor.getString(SqliteDatabase.NO_ID + 13);
            UUID parentId = null;
            // A null or empty parent text means the point has no parent, so parentId stays null.
            if (parentText != null && parentText.length() > 0) {
                parentId = UUID.fromString(parentText);
            }

            double latitude = cursor.getDouble(SqliteDatabase.NO_ID + 7);
            double longitude = cursor.getDouble(SqliteDatabase.NO_ID + 8);
            // Altitude is stored as a double but kept as a float in the location.
            float altitude = (float) cursor.getDouble(SqliteDatabase.NO_ID + 9);
            GeoPoint2 location = new GeoPoint2(latitude, longitude, altitude);
            NodeHolder node = new NodeHolder(location);
            long[] values = new long[5];

            // Index i reads columns NO_ID+2 through NO_ID+6 into values[0] through values[4].
            for (int i = 0; i < 5; ++i) {
                values[i] = cursor.getLong(i + 2
                        + SqliteDatabase.NO_ID);
            }

            int typeCode = cursor.getInt(SqliteDatabase.NO_ID + 10);
            MetaType type = MetaType.fromCode(typeCode);
            int flags = cursor.getInt(SqliteDatabase.NO_ID + 11);
            String name = cursor.getString(SqliteDatabase.NO_ID + 12);
            String description = cursor.getString(SqliteDatabase.NO_ID + 16);
            ItemMode mode;
            HashSet members;
            // Waypoints get ItemMode.NONE and no member set. Tracks become a PoiCluster that
            // carries the member count and the UUID set decoded from the member blob.
            if (type == MetaType.WAYPOINT) {
                mode = ItemMode.NONE;
                members = null;
                point = new Poi(id, parentId, values, type, flags, name, description,
                        node, mode, null);
            } else if (type == MetaType.TRACK) {
                int memberCount = cursor.getInt(SqliteDatabase.NO_ID + 14);
                byte[] memberBytes = cursor.getBytes(SqliteDatabase.NO_ID + 15);
                members = SqlBuilder.bytesToUuids(memberBytes);
                PoiCluster cluster = new PoiCluster(id, parentId, values, type,
                        flags, name, description, memberCount, members, node);
                point = cluster;
            }

            // Points read from storage are marked as loaded and persisted but not changed.
            point.setEnabled(false);
            point.setLoaded(true);
            point.setPersisted(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return point;
    }
}
