/*
 * Every method only builds text or bytes; nothing here runs a statement. Table and column names
 * are appended unquoted, so they must already be valid identifiers. Values go in as '?'
 * placeholders for PropertyMap2 statements, or as literals through literal and quote. UUID
 * collections are converted to and from arrays of 16 bytes per UUID.
 */
package unnamed;

import android.database.DatabaseUtils;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

/**
 * Builds the SQL statements of the point store. Statements that write a PropertyMap2 use one "?"
 * per value in key order, as SqliteDatabase binds them; text that is put into a statement is
 * quoted with DatabaseUtils.sqlEscapeString.
 */
public final class SqlBuilder {

	private SqlBuilder() {
	}

	public static void joinCommas(StringBuilder sb, String[] names) {
		for (int i = 0; i < names.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(names[i]);
		}
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles each quote inside it, e.g.
	 * O'Hara becomes 'O''Hara'.
	 */
	public static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Replaces the first "?" of the clause with the quoted value.
	 */
	public static String quotedBind(String clause, String value) {
		// Only the first placeholder is filled, e.g. "name = ? AND id = ?" with Bo gives "name =
		// 'Bo' AND id = ?"; a clause without one comes back unchanged.
		int idx = clause.indexOf('?');
		if (idx < 0)
			return clause;
		return clause.substring(0, idx) + quote(value) + clause.substring(idx + 1);
	}

	public static String createTableSql(String table, String[] names, String[] types, boolean ifNotExists) {
		return createTableSqlFull(table, names, types, ifNotExists, false);
	}

	/**
	 * A full-text table is made as an fts3 virtual table, which is what MATCH needs; it takes only
	 * the column names.
	 */
	public static String createTableSqlFull(String table, String[] names, String[] types, boolean ifNotExists, boolean fullText) {
		StringBuilder sb = new StringBuilder();
		sb.append(fullText ? "CREATE VIRTUAL TABLE " : "CREATE TABLE ");
		if (ifNotExists)
			sb.append("IF NOT EXISTS ");
		sb.append(table);
		if (fullText)
			sb.append(" USING fts3");
		sb.append(" (");
		// Types pair with names by index; a types array that is null or shorter leaves the
		// remaining columns untyped, e.g. names {id, lat} with types {INTEGER} give (id INTEGER,
		// lat).
		for (int i = 0; i < names.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(names[i]);
			if (!fullText && types != null && i < types.length)
				sb.append(' ').append(types[i]);
		}
		sb.append(")");
		return sb.toString();
	}

	public static String dropTableSql(String table, boolean ifExists) {
		return "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + table;
	}

	public static String createIndexSql(String table, String[] columns, String index, boolean ifNotExists) {
		StringBuilder sb = new StringBuilder("CREATE INDEX ");
		if (ifNotExists)
			sb.append("IF NOT EXISTS ");
		sb.append(index).append(" ON ").append(table).append(" (");
		joinCommas(sb, columns);
		sb.append(")");
		return sb.toString();
	}

	public static String dropIndexSql(String index, boolean ifExists) {
		return "DROP INDEX " + (ifExists ? "IF EXISTS " : "") + index;
	}

	/**
	 * Numbers are written as they are, anything else as quoted text.
	 */
	public static String insertSql(String table, String[] names, Object[] values) {
		StringBuilder sb = new StringBuilder("INSERT INTO ");
		sb.append(table).append(" (");
		joinCommas(sb, names);
		sb.append(") VALUES (");
		// Values pair with names by position, e.g. names {id, name} and values {7, "Bo"} give
		// VALUES (7, 'Bo'); the two lengths are not compared here.
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(literal(values[i]));
		}
		sb.append(")");
		return sb.toString();
	}

	public static String insertSqlFromValues(String table, PropertyMap2 values) {
		StringBuilder sb = new StringBuilder("INSERT INTO ");
		StringBuilder params = new StringBuilder();
		sb.append(table).append(" (");
		int i = 0;
		// Column names and placeholders come from the same single pass over keys, so the n-th '?'
		// belongs to the n-th key, and the binder must walk keys in that order.
		for (Iterator it = values.keys().iterator(); it.hasNext(); i++) {
			if (i > 0) {
				sb.append(", ");
				params.append(", ");
			}
			sb.append((String) it.next());
			params.append('?');
		}
		sb.append(") VALUES (").append(params).append(")");
		return sb.toString();
	}

	public static String updateSql(String table, PropertyMap2 values, String where) {
		StringBuilder sb = new StringBuilder("UPDATE ");
		sb.append(table).append(" SET ");
		int i = 0;
		for (Iterator it = values.keys().iterator(); it.hasNext(); i++) {
			if (i > 0)
				sb.append(", ");
			sb.append((String) it.next()).append(" = ?");
		}
		// A null where leaves the statement without a condition, so it updates every row.
		if (where != null)
			sb.append(" WHERE ").append(where);
		return sb.toString();
	}

	public static String deleteSql(String table, String where) {
		return "DELETE FROM " + table + (where != null ? " WHERE " + where : "");
	}

	/**
	 * Gives a condition such as pts MATCH 'lake', meant for a table made by createTableSqlFull
	 * with fullText set.
	 */
	public static String matchSql(String table, String text) {
		return table + " MATCH " + quote(text);
	}

	/**
	 * Latitude is the box's y range, longitude its x range.
	 */
	public static String betweenRangeSql(String latColumn, String lonColumn, BoundingBox3 box) {
		// BETWEEN includes both ends, so points on the box's edge match.
		return "(" + latColumn + " BETWEEN " + box.getMinY() + " AND " + box.getMaxY() + ") AND ("
				+ lonColumn + " BETWEEN " + box.getMinX() + " AND " + box.getMaxX() + ")";
	}

	/**
	 * Each Samples entry holds runs of cluster indexes: from every start up to start + count.
	 */
	public static String rangesSql(String column, ObjectArrayList runs) {
		StringBuilder sb = new StringBuilder("(");
		boolean first = true;
		if (runs != null) {
			for (Iterator it = runs.iterator(); it.hasNext();) {
				Samples samples = (Samples) it.next();
				// Both ends are inclusive, e.g. count 5 and starts {10, 40} give ((c BETWEEN 10
				// AND 15) OR (c BETWEEN 40 AND 45)), six values per run.
				for (int i = 0; i < samples.timestamps.length; i++) {
					long start = samples.timestamps[i];
					if (!first)
						sb.append(" OR ");
					sb.append("(").append(column).append(" BETWEEN ").append(start).append(" AND ")
							.append(start + samples.count).append(")");
					first = false;
				}
			}
		}
		// With no runs at all the result is (0), a condition no row meets, so callers need no
		// special case.
		if (first)
			sb.append("0");
		sb.append(")");
		return sb.toString();
	}

	/**
	 * A null list gives no condition text.
	 */
	public static String inClauseSql(String column, ObjectArrayList values) {
		if (values == null)
			return "";
		StringBuilder sb = new StringBuilder(column);
		sb.append(" IN (");
		int i = 0;
		for (Iterator it = values.iterator(); it.hasNext(); i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(literal(it.next()));
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * null becomes NULL and any Number becomes its toString form, e.g. 3.5; everything else,
	 * Booleans included, becomes quoted text.
	 */
	private static String literal(Object value) {
		if (value == null)
			return "NULL";
		if (value instanceof Number)
			return value.toString();
		return quote(value.toString());
	}

	public static byte[] uuidsToBytes(Collection uuids) {
		if (uuids == null)
			return new byte[0];
		// Each UUID takes 16 bytes, most significant half first, in ByteBuffer's default
		// big-endian order; the layout follows the collection's iteration order.
		ByteBuffer buffer = ByteBuffer.allocate(uuids.size() * 16);
		for (Iterator it = uuids.iterator(); it.hasNext();) {
			UUID uuid = (UUID) it.next();
			buffer.putLong(uuid.getMostSignificantBits());
			buffer.putLong(uuid.getLeastSignificantBits());
		}
		return buffer.array();
	}

	public static HashSet bytesToUuids(byte[] bytes) {
		HashSet uuids = new HashSet();
		if (bytes == null)
			return uuids;
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		// Java evaluates arguments left to right, so the first getLong reads the most significant
		// half, matching uuidsToBytes; trailing bytes short of 16 are ignored, and duplicates
		// collapse in the set.
		while (buffer.remaining() >= 16)
			uuids.add(new UUID(buffer.getLong(), buffer.getLong()));
		return uuids;
	}
}
