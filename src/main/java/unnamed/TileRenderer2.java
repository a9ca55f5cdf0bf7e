/*
 * Interface for renderers that report a frame count and index, take a speed, and build sprite
 * arrays.
 */
package unnamed;

public interface TileRenderer2 {

    public int getFrameCount();

    public void setSpeed(float f);

    public Drawable3[] createSprites(PrimitiveType p, ItemList4 lst, int i);

    public int getIndex();

}
