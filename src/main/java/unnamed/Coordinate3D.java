/*
 * Holds a tile position as x, y and a byte zoom level, with value equality over all three fields
 * and a hash that is cached on first use.
 */
package unnamed;

public class Coordinate3D {
    private int hashCache;
    public final int coordX;
    public final int coordY;
    public final byte coordZ;
    public static int defaultSize = 400;

    public Coordinate3D(int tileX, int tileY, byte zoomLevel) {
        hashCache = 0;
        coordX = tileX;
        coordY = tileY;
        coordZ = zoomLevel;
    }

    public String toString() {
        return "[X:" + coordX + ", Y:" + coordY + ", Z:" + coordZ + "]";
    }

    public boolean equals(Object obj) {
        boolean flag = true;
        if (this != obj) {
            if (!(obj instanceof Coordinate3D)) {
                flag = false;
            } else {
                Coordinate3D coordinate3d = (Coordinate3D) obj;
                if (coordinate3d.coordX != coordX || coordinate3d.coordY != coordY || coordinate3d.coordZ != coordZ) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * The fields are final, so the cached value stays valid. For x=1, y=2, z=3 the hash is
     * ((217+1)*31+2)*31+3 = 209563. A result of exactly 0 is recomputed on every call, because 0
     * means nothing is cached.
     */
    public int hashCode() {
        if (hashCache == 0) {
            hashCache = ((217 + coordX) * 31 + coordY) * 31 + coordZ;
        }
        return hashCache;
    }
}
