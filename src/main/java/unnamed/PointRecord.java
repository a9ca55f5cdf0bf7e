/*
 * Point with float coordinates, a level and a one-character code; toString joins the four values
 * with commas, e.g. "1.5,2.0,3,A".
 */
package unnamed;

public class PointRecord {
    public float posX;
    public float posY;
    public int level;
    public char code;

    public PointRecord(float x, float y, int level, char code) {
        this.posX = x;
        this.posY = y;
        this.level = level;
        this.code = code;
    }

    public String toString() {
        return this.posX + "," + this.posY + "," + level + "," + code;
    }

}
