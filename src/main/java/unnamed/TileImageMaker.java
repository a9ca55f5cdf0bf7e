/*
 * Finds and decodes the image for one map tile. load opens the tile's archive entry, trying the
 * map found at the tile position before the base map. For levels without tiles of their own it
 * reads a coarser level and records a subsampling level and offsets. getImage decodes that stream,
 * applies the overlay renderer when the bitmap is mutable, and closes the stream, so isReady turns
 * false afterwards. getLoadState reports the value the archive lookup leaves in the shared holder.
 */
package unnamed;

import lombok.SneakyThrows;

public class TileImageMaker {
    public MapSet baseTile;
    public MapSet parentTile;
    private BoundedDataInputStream image;

    private int tileX;

    private int tileY;

    private int subsampleLevel;

    private int subOffsetX;

    private int subOffsetY;
    private ValueHolder3 holder;

    public TileImageMaker(MapSet base, int x, int y) {
        holder = new ValueHolder3();
        baseTile = base;
        // When findMapAt gives null, load uses only the base map.
        parentTile = baseTile.findMapAt(x, y);
        tileX = x;
        tileY = y;
    }

    public boolean isReady() {
        return image != null && !image.isClosed();
    }

    public void load(CachedBuffer buffer, boolean highQuality) {
        holder.value = 0;
        image = null;
        // Both lookups use the position moved down by one in each axis. The base map is tried only
        // when the first lookup found nothing.
        if (parentTile != null)
            resolveTile(parentTile, buffer, tileX - 1, tileY - 1, highQuality);
        if (image == null)
            resolveTile(baseTile, buffer, tileX - 1, tileY - 1, highQuality);
    }

    public BitmapHolder getImage() {
        return getImage(1);
    }

    public BitmapHolder getImage(int scaleFactor) {
        return decodeImage(scaleFactor, image, subsampleLevel, subOffsetX, subOffsetY);
    }

    @SneakyThrows
    private BitmapHolder decodeImage(int scaleFactor, BoundedDataInputStream stream, int sampleLevel, int offsetX, int offsetY) {
        BitmapHolder image;

        try {
            image = null;
            if (stream != null) {
                boolean hasOverlay = OverlayManager.getInstance().hasOverlay();
                image = BitmapHolder.fromStreamSubset(stream, hasOverlay, sampleLevel, offsetX, offsetY, scaleFactor);
                // Only a mutable bitmap can be drawn on, so the overlay renderer runs only in that
                // case.
                if (image.isMutable()) {
                    image = OverlayManager.getInstance().render(baseTile, 1.0F, tileX, tileY, image);
                } else if (hasOverlay) {
                    if (scaleFactor > 1) {
                        Log2.logWarning("A tile postprocessor is set, but we did not get a mutable image, no supported when subsampling is enabled.");
                    } else {
                        Log2.logWarning("A tile postprocessor is set, but we did not get a mutable image, perhapes Android version too old?");
                    }
                }
            }

            closeImage(stream);
        } catch (Throwable throwable) {
            if (throwable instanceof Exception) {
                Log2.writeError("Load Image Error TileImageMaker " + this + " ", throwable);
                throw (Exception) throwable;
            } else {
                Log2.logException(AppStrings.ErrorImageLowMemoryMessage, throwable);
                image = null;
            }
        }
        return image;
    }

    public int getLoadState() {
        return holder.value;
    }

    public String toString() {
        return tileX + ", " + tileY + ": " + image;
    }

    public void releaseImage() {
        closeImage(image);
    }

    private void closeImage(BoundedDataInputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    private void resolveTile(MapSet l, CachedBuffer buffer, int x, int y, boolean allowLowRes) {
        subsampleLevel = 0;
        subOffsetX = 0;
        subOffsetY = 0;
        // An inherited level has no tiles of its own: use the next level that has, subsampled.
        if (l.getMapData().underlined) {
            int subsamplingLevel = 0;
            int idx = l.m_currentMapIdx + 1;
            MapFile mapFile = l.getCallback();

            // Each step down the descriptor list doubles the factor. For x=13, y=6, one level down
            // gives factor 2, offsets 1 and 0, and tile 6, 3; two levels down gives factor 4,
            // offsets 1 and 2, and tile 3, 1. Java truncates toward zero, so x=-1 gives offset -1
            // and tile 0.
            while (true) {
                ++subsamplingLevel;
                l = mapFile.getDescriptor(idx);
                // Running out of descriptors returns without opening anything, which leaves image
                // null.
                if (l == null) {
                    return;
                }
                if (!l.getMapData().underlined) {
                    int factor = (1 << subsamplingLevel);
                    subOffsetX = (x % factor);
                    subOffsetY = (y % factor);
                    subsampleLevel = subsamplingLevel;
                    x /= factor;
                    y /= factor;
                    break;
                }

                ++idx;
            }
        }

        String tilePath = l.tilePath(x, y);
        String dataPath = l.getMapData().getCharAt(x, y);
        // Package maps use flag 2. Other maps use 0 when the caller's quality flag is true and 16
        // when it is false.
        int cacheFlags = l.isPackage() ? 2 : (allowLowRes) ? 0 : 16;
        image = ArchiveCache.openArchiveEntry(tilePath, dataPath, l.createTileLoader(buffer), cacheFlags,
                0, holder);
    }
}
