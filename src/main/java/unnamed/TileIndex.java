/*
 * Builds a spatial index of items at every grid level in GeoGridMath.TILE_SIZES and answers box
 * queries from it. The constructor merges the providers' items. For each level it adds every item
 * to the tiles of its vertices and to tiles sampled along long segments, keeping one TrackBuffer
 * per tile number in a hashtable. Levels above 0 leave out ExtendedPoint items. getTiles takes the
 * tile rows GeoGridMath gives for a box and gathers the buffers that exist.
 */
package unnamed;

import java.util.Hashtable;

public class TileIndex implements SegmentFactory {
    private Hashtable[] tileTables;
    private ObjectArrayList pending;
    private ObjectArrayList allItems;
    
    public TileIndex(Provider[] items) throws Exception {
        
        tileTables = new Hashtable[GeoGridMath.TILE_SIZES.length];
        pending = new ObjectArrayList();        
        ObjectArrayList ns = ItemMerger.merge(items, null);
        
        final long startTime = System.currentTimeMillis();
        
        for(int i = 0; i < tileTables.length; i++) {
            buildTileTable(i, ns);
        }
        
        long timeDiff = System.currentTimeMillis() - startTime;

        allItems = ns;
    }
    
    @Override
    public TrackBuffer [] getTiles(int scale, double minX, double minY, double maxX, double maxY)
    {
        // A level with no table gets an empty one, so a query there finds no tiles.
        Hashtable index = tileTables[scale];
        if(index == null) {
            index = new Hashtable();
            tileTables[scale] = index;
        }
        
        Samples indices = new Samples();
        GeoGridMath.fillTileBounds(scale, minX, minY, maxX, maxY, indices);
        
        int idx = 0;
        int rows = indices.timestamps.length;
        // Each row spans count+1 consecutive tile numbers from its timestamp. Found buffers are
        // packed at the front and unused slots stay null at the end; 2 rows with count 1 give 4
        // slots.
        TrackBuffer[] geoObjects = new TrackBuffer[(indices.count+1)*rows];                    
        for(int i = 0; i < rows; i++) {
            long start = indices.timestamps[i];
            long end = indices.count + start;
            for(long n = start; n <= end; n++) {
                TrackBuffer result = (TrackBuffer)index.get(n);
                if(result != null)
                    geoObjects[idx++] = result;
            }
        }
        
        return geoObjects;
    }
    
    protected void buildTileTable(int tileSize, ObjectArrayList items) throws Exception 
    {
        
        Hashtable tiles = new Hashtable();
        tileTables[tileSize] = tiles;
        
        final int j = items.size();
        final Object [] children = items.backingArray();

        for(int i = 0; i < j; i++) {
            BaseItem item = (BaseItem)children[i];
            if(tileSize > 0 && item instanceof ExtendedPoint)
                continue;
            PointPosition [] vertices = item.getChildren();
            // An item with a null vertex array aborts building the whole index.
            if(vertices == null) {
                throw new Exception("No Points? " + item);
            }
            indexPolyline(tiles, tileSize, item, vertices );
        }
    }
    
    private void indexPolyline(Hashtable tiles, int tileSize, BaseItem item, PointPosition [] vertices) 
    {
        final double tileSizeArc = GeoGridMath.TILE_SIZES[tileSize];
        
        long tsPrev = -1;
        double vXPrev = 0;
        double vYPrev = 0;
        
        for(int k = 0; k < vertices.length; k++) {
            PointPosition vertex = vertices[k];
            double vX  = vertex.point.getX();
            double vY  = vertex.point.getY();

            long tsNew = GeoGridMath.tileIndex(tileSize, vX, vY);
            // Work happens only on a change of tile, so consecutive vertices in one tile add the
            // item once.
            boolean newTile = tsNew != tsPrev;
            if(newTile) {
                addToTile(tiles, tsNew, item, k == 0);
            
                if(k > 0) {
                    double dX = vX - vXPrev;
                    double dY = vY - vYPrev;
                    
                    double dist = Math.sqrt(dX*dX + dY*dY);
                    // A segment longer than one tile size is sampled every tileSizeArc from the
                    // previous vertex: 2.5 tile sizes are sampled at 1 and 2. Shorter segments
                    // rely on their two end tiles.
                    if(dist > tileSizeArc) {
                        double xStep = dX/dist;
                        double yStep = dY/dist;
                        // if there was any point more than one tile away we need to
                        //  compute intermediate tile indices
                        double len = dist;
                        tsPrev = tsNew;
                        for(double xSim = tileSizeArc; xSim < len; xSim += tileSizeArc) {
                            double a = xSim*xStep;
                            double b = xSim*yStep;
                            
                            long tsNext = GeoGridMath.tileIndex(tileSize, vXPrev+a, vYPrev+b);
                            if(tsNext != tsPrev) {
                                addToTile(tiles, tsNext, item, false);
                                tsPrev = tsNext;
                            }
                        }
                    } else {
                        tsPrev = tsNew;
                    }
                   
                } else {
                    tsPrev = tsNew;
                }
            }
            
            vXPrev = vX;
            vYPrev = vY;
        }
    }
    
    /**
     * Creates the tile on first use. For an item's first vertex the contains scan is skipped,
     * because that call is the item's first at this level.
     */
    private static void addToTile(Hashtable tiles, long tsNew, BaseItem item, boolean first) 
    {
        TrackBuffer tile = (TrackBuffer)tiles.get(new Long(tsNew));
        if(tile == null) {
            tile = new TrackBuffer();
            tile.timestamp = tsNew;
            tiles.put(tsNew, tile);
            tile.samples.append(item);                
        } else {
            if(first || !tile.samples.contains(item))
                tile.samples.append(item);
        }
    }
         
        
}
