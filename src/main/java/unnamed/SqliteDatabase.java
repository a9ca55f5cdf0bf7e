/*
 * Implements RecordStore4 over an Android SQLiteDatabase. Raw queries come back wrapped in
 * CursorAdapter, and inserts and updates run through compiled statements cached by SQL text and
 * bound from a PropertyMap2. Transactions nest through transactionDepth: flush starts a real
 * transaction only when the depth reaches 1, and setAutoCommit ends it only when the depth returns
 * to 0. Callers therefore pair each flush with one setAutoCommit, while commit and rollback
 * restart the open transaction in place.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Set;

public class SqliteDatabase implements RecordStore4 {
	int transactionDepth;
	public static int NO_ID = -1;

	public static SqliteDatabase open(String path) {
		// Opens read-write, creates the file if it is missing and skips localized collators.
		SqliteDatabase db = new SqliteDatabase(SQLiteDatabase.openDatabase(path,
				null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS));
		db.path = path;
		return db;
	}

	@Override
	public void deleteByName(String tableName) {
		// Executes the given string as one SQL statement, unchanged.
		database.execSQL(tableName);
	}

	@Override
	public void flush() {
		// Two flush calls give depth 2 but one real transaction. Only the setAutoCommit call that
		// brings the depth back to 0 decides the outcome, so an inner false is overridden by an
		// outer true.
		transactionDepth++;
		if (database != null && transactionDepth == 1) {
			database.beginTransaction();
		}
	}

	@Override
	public void setAutoCommit(boolean success) {
		transactionDepth--;
		if (database != null && transactionDepth == 0) {
			if (success) {
				database.setTransactionSuccessful();
			}
			database.endTransaction();
		}
	}

	/**
	 * Makes the work of the open transaction permanent and goes on in a new one at the same depth.
	 */
	@Override
	public void commit() {
		// At depth 0 there is no open transaction, so nothing happens.
		if (database != null && transactionDepth > 0) {
			database.setTransactionSuccessful();
			database.endTransaction();
			database.beginTransaction();
		}
	}

	/**
	 * Drops the work of the open transaction and goes on in a new one at the same depth.
	 */
	@Override
	public void rollback() {
		if (database != null && transactionDepth > 0) {
			// Ending without setTransactionSuccessful makes SQLite discard the transaction's
			// changes.
			database.endTransaction();
			database.beginTransaction();
		}
	}

	private SqliteDatabase(SQLiteDatabase database) {
		super();
		this.database = database;
		this.statementCache = new HashMap();
	}

	@Override
	public void close() {
		database.close();
	}

	@Override
	public boolean isOpen() {
		return database.isOpen();
	}

	@Override
	public Cursor3 findByName(String query) {
		return new CursorAdapter(database.rawQuery(query, new String[0]));
	}

	private SQLiteStatement prepare(String sql) {
		// Keyed by the exact SQL text, so each call with the same text reuses one compiled
		// statement.
		SQLiteStatement statement = (SQLiteStatement) statementCache
				.get(sql);

		if (statement == null) {
			statement = database.compileStatement(sql);
			statementCache.put(sql, statement);
		}

		return statement;
	}

	private void bindParams(PropertyMap2 values, SQLiteStatement statement)
			throws SQLException {
		bindParams(values, statement, null);
	}

	private void bindParams(PropertyMap2 values,
			SQLiteStatement statement, String[] parameters) throws SQLException {
		if (statement == null || values == null)
			return;

		// SQLite parameters are numbered from 1. The map values are bound in key iteration order
		// and any extra parameters follow, so this order has to match the placeholders in the SQL
		// built from the same map.
		int idx = 1;
		for (String key : (Set<String>) values.keys()) {
			Object value = values.get(key);
			bindValue(value, statement, idx++);
		}

		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				bindValue(parameters[i], statement, idx++);
			}
		}
	}

	private void bindValue(Object value,
			SQLiteStatement statement, int idx) throws SQLException {
		// A Float is widened to double and an Integer to long; any other type raises SQLException.
		if (value == null) {
			statement.bindNull(idx);
		} else if (value instanceof String) {
			statement.bindString(idx, (String) value);
		} else if (value instanceof Double) {
			statement.bindDouble(idx, ((Double) value).doubleValue());
		} else if (value instanceof Float) {
			statement.bindDouble(idx, ((Float) value).floatValue());
		} else if (value instanceof Long) {
			statement.bindLong(idx, ((Long) value).longValue());
		} else if (value instanceof Integer) {
			statement.bindLong(idx, ((Integer) value).intValue());
		} else if (value instanceof byte[]) {
			statement.bindBlob(idx, (byte[]) value);
		} else {
			throw new SQLException(
					"Unable to bind supplied object to prepared statement: "
							+ value);
		}
	}

	@Override
	public int insertRecord(String tableName, PropertyMap2 values) throws SQLException {
		String query = SqlBuilder.insertSqlFromValues(tableName, values);
		SQLiteStatement statement = prepare(query);
		bindParams(values, statement);
		// executeInsert returns the new row id as a long; the cast keeps only its low 32 bits.
		long result = statement.executeInsert();
		return (int) result;
	}

	public int update(String tableName, PropertyMap2 values,
			String where, String[] parameters) throws SQLException {
		String query = SqlBuilder.updateSql(tableName, values, where);
		SQLiteStatement statement = prepare(query);
		bindParams(values, statement, parameters);
		statement.execute();
		// Returns 1 whatever number of rows the statement changed.
		return 1;
	}

	/**
	 * Updates the record whose ID equals the given key
	 * 
	 * @return always 1
	 */
	@Override
	public int insertRecordWithKey(String tableName, PropertyMap2 values, String key)
			throws SQLException {
		// The key binds to the "ID=?" placeholder, which comes after the value columns.
		return update(tableName, values, "ID=?", new String[]{key});
	}

	@Override
	public String getDescription() {
		return path;
	}

	// -------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------
	String path;
	private android.database.sqlite.SQLiteDatabase database;
	HashMap statementCache;
}
