/*
 * Plain holder for one tile's coordinates, elements, source and metadata, which it turns into a
 * LayoutBundle built from itself.
 */
package unnamed;

class TileSpec {
    byte flags;
    Element[] elements;
    Element[] extraElements;
    int[] indices;
    int tileY;
    int tileX;
    RecordSource layer;
    String name;
    long id;
    MapHeader config;
    long size;

    LayoutBundle toTileTask() {
        return new LayoutBundle(this);
    }
}
