package unnamed;

import android.database.Cursor;

public class CursorWrapper implements DataReader {
  private Cursor cursor;

  CursorWrapper(Cursor dbCursor) {
    cursor = dbCursor;
  }

  @Override
  public String readString(int column) {
    return cursor.getString(column);
  }

  @Override
  public int readInt(int column) {
    return cursor.getInt(column);
  }

  @Override
  public long readLong(int column) {
    return cursor.getLong(column);
  }

  @Override
  public double readDouble(int column) {
    return cursor.getDouble(column);
  }

  @Override
  public boolean isReady() {
    // Each call moves to the next row. Call it once before reading the first row. It returns false
    // after the last row.
    return cursor.moveToNext();
  }

  @Override
  public int getCount() {
    // Returns the number of columns, not rows.
    return cursor.getColumnNames().length;
  }

  @Override
  public void tick() {
    // Closes the cursor, so no reads are allowed afterwards.
    cursor.close();
  }

  @Override
  public byte[] readBlob(int column) {
    return cursor.getBlob(column);
  }
}
