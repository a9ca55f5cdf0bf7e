/*
 * Row cursor: next moves to a row, and the typed getters read one column of that row. close comes
 * from BaseStore.
 */
package unnamed;

/**
 * Reads a series of data values by index.
 */
public interface Cursor3 extends BaseStore{
    /**
     * Number of columns. Read methods take a column index as key.
     */
    public int getColumnCount();
    public double getDouble(int key);
    public int getInt(int key);
    public String getString(int key);
    public long getLong(int key);
    public byte[] getBytes(int key);

    /**
     * Returns false when no row is left.
     */
    public boolean next();
}
