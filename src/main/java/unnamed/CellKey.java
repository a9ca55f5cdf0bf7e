/*
 * Key for a cached tile cell that also holds its bitmap. Equality and hash use only row, column
 * and level, so the bitmap, rowIndex and pool do not affect lookups. cleanUp releases the bitmap
 * under the pool's lock and may schedule the pool.
 */
package unnamed;

public class CellKey {
    public BitmapHolder bitmap;

    public int row;
    public int column;
    public int rowIndex;
    public int level;
    public TextureLoader cacheLock;


    CellKey(int row, int column, int level, TextureLoader pool) {
        this(row, column, level);
        cacheLock = pool;
    }

    CellKey(int row, int column, int level) {
        this.row = row;
        this.column = column;
        this.level = level;
    }

    @Override
    public boolean equals(Object other) {
        CellKey key = (CellKey) other;
        return (row == key.row) && (column == key.column) && (level == key.level);
    }

    @Override
    public int hashCode() {
        // XOR of the three parts, so (1,2,3) and (3,2,1) share a hash but are unequal.
        return row ^ column ^ level;
    }

    @Override
    public String toString() {
        return "(" + row + "," + column + "," + level + ") " + this.bitmap;
    }


    public void cleanUp() {
        try {
            // A key built without a pool throws NullPointerException here, and the catch only logs
            // it.
            synchronized (cacheLock) {
                // Counted before the bitmap is released below, so the threshold check uses the
                // count from before the release.
                int loaded=cacheLock.countLoaded();
                if (this.bitmap != null) {
                    if(this.bitmap instanceof Selectable) {
                        Selectable g=(Selectable)this.bitmap;
                        g.setRunning(false);
                    }
                    this.bitmap = null;
                }

                // With 4 or more loaded, the pool is queued as an IDLE task with no delay.
                if (loaded >= 4) {
                    Dispatcher.schedule(cacheLock, TaskCommand.IDLE, 0, false);
                }
            }
        } catch (Exception ree) {
            Log2.writeError("cleanUp ", ree);
        }
    }
}
