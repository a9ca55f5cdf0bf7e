package unnamed;

/**
 * Reads a series of data values by index.
 */
public interface DataReader extends Tickable{
    /**
     * Number of entries. Read methods take an index as key.
     */
    public int getCount();
    public double readDouble(int key);
    public int readInt(int key);
    public String readString(int key);
    public long readLong(int key);
    public byte[] readBytes(int key);

    public boolean isReady();
}
