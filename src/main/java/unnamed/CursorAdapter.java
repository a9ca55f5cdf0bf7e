/*
 * Adapts an android database Cursor to Cursor3, forwarding each typed read to the same column of
 * the cursor's current row.
 */
package unnamed;

import android.database.Cursor;

public class CursorAdapter implements Cursor3 {
  private Cursor cursor;

  /**
   * The adapter takes over the given cursor and releases it in close.
   */
  CursorAdapter(Cursor dbCursor) {
    cursor = dbCursor;
  }

  @Override
  public String getString(int column) {
    // Column indexes are zero-based as in android Cursor. Reading before the first next leaves the
    // cursor before the first row, and the android cursor rejects that read.
    return cursor.getString(column);
  }

  @Override
  public int getInt(int column) {
    return cursor.getInt(column);
  }

  @Override
  public long getLong(int column) {
    return cursor.getLong(column);
  }

  @Override
  public double getDouble(int column) {
    return cursor.getDouble(column);
  }

  @Override
  public boolean next() {
    // Each call moves to the next row. Call it once before reading the first row. It returns false
    // after the last row.
    return cursor.moveToNext();
  }

  @Override
  public int getColumnCount() {
    // Returns the number of columns, not rows.
    return cursor.getColumnNames().length;
  }

  @Override
  public void close() {
    // Closes the cursor, so no reads are allowed afterwards.
    cursor.close();
  }

  @Override
  public byte[] getBytes(int column) {
    // Byte reads map to the column's blob.
    return cursor.getBlob(column);
  }
}
