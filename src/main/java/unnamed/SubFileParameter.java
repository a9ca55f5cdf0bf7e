/*
 * Holds the fixed parameters of one sub-file, copied from a SegmentRecord, plus values derived
 * from them. These are the tile range covered at the base zoom level, the block grid size and
 * count, where the block index ends and the size of the per-zoom table. Equality and the cached
 * hash use only the start address, size and base zoom level.
 */
package unnamed;

public class SubFileParameter {
  public final long startAddress;
  public final long indexStartAddress;
  public final long subFileSize;
  public final byte baseZoomLevel;
  public final byte zoomLevelMin;
  public final byte zoomLevelMax;

  /**
   * Set once by computeHash in the constructor; the fields it reads are final, so it cannot go
   * stale.
   */
  private final int hash;

  public final long boundaryTileBottom;

  public final long boundaryTileLeft;

  public final long boundaryTileTop;

  public final long boundaryTileRight;

  public final long blocksWidth;

  public final long blocksHeight;

  public final long numberOfBlocks;

  public final long indexEndAddress;

  public final int blockEntriesTableSize;

  SubFileParameter(SegmentRecord cursor) {
    startAddress = cursor.size;
    indexStartAddress = cursor.offset;
    subFileSize = cursor.address;
    baseZoomLevel = cursor.kind;
    zoomLevelMin = cursor.type;
    zoomLevelMax = cursor.flags;

    // Runs after the three fields it reads are set; moving it earlier would hash zeros.
    hash = computeHash();

    // calculate the XY numbers of the boundary tiles in this sub-file
    boundaryTileBottom = MercatorTiles.latitudeToTileY(
        cursor.header.minY / 1000000.0, baseZoomLevel);
    // Each bound is divided by 1,000,000 before conversion, so a stored 13400000 becomes 13.4
    // degrees.
    boundaryTileLeft = MercatorTiles.longitudeToTileX(
        cursor.header.minX / 1000000.0, baseZoomLevel);
    // Top comes from maxY because tile Y numbers grow southward, so bottom is not below top.
    boundaryTileTop = MercatorTiles.latitudeToTileY(
        cursor.header.maxY / 1000000.0, baseZoomLevel);
    boundaryTileRight = MercatorTiles.longitudeToTileX(
        cursor.header.maxX / 1000000.0, baseZoomLevel);

    blocksWidth = boundaryTileRight - boundaryTileLeft + 1;
    // Ranges are inclusive: tiles 7 to 10 give a height of 4.
    blocksHeight = boundaryTileBottom - boundaryTileTop + 1;
    numberOfBlocks = blocksWidth * blocksHeight;

    // Each block has a 5-byte index entry, so 12 blocks end the index 60 bytes after its start.
    indexEndAddress = indexStartAddress
        + numberOfBlocks * 5L;
    // Four per zoom level: zoom 12 to 14 gives 3 * 2 * 2 = 12.
    blockEntriesTableSize = (zoomLevelMax - zoomLevelMin + 1) * 2 * 2;
    return;
  }

  /**
   * Compares only the fields computeHash uses, so equal objects share a hash code.
   */
  @Override
  public boolean equals(Object obj) {
    boolean ret = true;
    if (this == obj) {
      ret = true;
    } else if (!(obj instanceof SubFileParameter)) {
      ret = false;
    } else {
      SubFileParameter other = (SubFileParameter) obj;
      if (startAddress != other.startAddress) {
        ret = false;
      } else if (subFileSize != other.subFileSize) {
        ret = false;
      } else if (baseZoomLevel != other.baseZoomLevel) {
        ret = false;
      }
    }
    return ret;
  }

  @Override
  public int hashCode() {
    return hash;
  }

  @Override
  public String toString() {
    return "SubFileParameter [baseZoomLevel=" + baseZoomLevel
        + ", blockEntriesTableSize=" + blockEntriesTableSize
        + ", blocksHeight=" + blocksHeight + ", blocksWidth=" + blocksWidth
        + ", boundaryTileBottom=" + boundaryTileBottom
        + ", boundaryTileLeft=" + boundaryTileLeft + ", boundaryTileRight="
        + boundaryTileRight + ", boundaryTileTop=" + boundaryTileTop
        + ", indexStartAddress=" + indexStartAddress + ", numberOfBlocks="
        + numberOfBlocks + ", startAddress=" + startAddress
        + ", subFileSize=" + subFileSize + ", zoomLevelMax=" + zoomLevelMax
        + ", zoomLevelMin=" + zoomLevelMin + "]";
  }

  private int computeHash() {
    int result = 7;
    result = 31 * result + (int) (startAddress ^ (startAddress >>> 32));
    result = 31 * result + (int) (subFileSize ^ (subFileSize >>> 32));
    result = 31 * result + baseZoomLevel;
    return result;
  }
}
