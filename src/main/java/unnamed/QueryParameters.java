/*
 * Holds one tile query: a zoom level, from/to ranges of base tiles and blocks on both axes, and a
 * tile bitmask with a flag for its use; toString lists every field.
 */
package unnamed;

class QueryParameters {
   int queryZoomLevel;
   boolean useTileBitmask;
   int queryTileBitmask;
   long toBaseTileX;
   long fromBaseTileX;
   long fromBlockX;
   long toBlockX;
   long fromBaseTileY;
   long toBaseTileY;
   long toBlockY;
   long fromBlockY;

   @Override
   public String toString() {
      return "QueryParameters [fromBaseTileX=" + this.fromBaseTileX + ", fromBaseTileY=" + this.fromBaseTileY + ", fromBlockX=" + this.fromBlockX + ", fromBlockY=" + this.fromBlockY + ", queryTileBitmask=" + this.queryTileBitmask + ", queryZoomLevel=" + this.queryZoomLevel + ", toBaseTileX=" + this.toBaseTileX + ", toBaseTileY=" + this.toBaseTileY + ", toBlockX=" + this.toBlockX + ", toBlockY=" + this.toBlockY + ", useTileBitmask=" + this.useTileBitmask + "]";
   }
}
