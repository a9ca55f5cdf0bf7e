/*
 * Decodes one tile's map data from a binary map file. render projects the tile and aligns and
 * clips the query to the sub-file's block grid. readBlocks then finds each block through the page
 * cache's index, and readBlock walks that block's POIs first and its ways second. Each POI and way
 * is decoded into one reusable element, converted to tile pixels and handed to the listener, which
 * must copy anything it keeps before the next callback. The file is opened per render and closed
 * in finally, and a tile whose blocks are all marked as water gets one extra sea square.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the POIs and ways of one tile from an open binary map file and hands each, in the tile's
 * pixel coordinates, to the listener.
 */
class MapDataView implements Component {
    static final LogSink LOG = LogFactory.getLogger(MapDataView.class);

    /**
     * An index entry holds the block offset in its low 39 bits and the water flag in bit 39. For
     * example, entry 0x8000000040 is a water block at offset 0x40.
     */
    private static final long INDEX_OFFSET_MASK = 0x7FFFFFFFFFL;
    private static final long INDEX_WATER_MASK = 0x8000000000L;
    /** Debug files put a 32 byte signature in front of each block, POI and way. */
    private static final int SIGNATURE_LENGTH = 32;

    /**
     * Supplies the file, header, parser and page cache, all read from it again on every render.
     */
    private final MapFileReader source;
    /**
     * Opened by the constructor and reopened by render when null. render always closes it and
     * clears both fields, so after the first render no handle is held between calls.
     */
    private RandomAccessFile input;
    private RandomAccessSource in;
    /**
     * One buffer is reused for every POI, way and sea square; its log is the tag list of the
     * current item.
     */
    private final ReusableBuffer element = new ReusableBuffer();
    /**
     * Checked by every loop between items. render clears it at the start, so a cancel that arrives
     * before render begins has no effect.
     */
    private volatile boolean cancelled;
    /**
     * Taken from the header's visible flag on every render, and it decides whether signatures are
     * skipped.
     */
    private boolean debugFile;

    /** The north-west corner of the block being read, in millionths of a degree. */
    private int blockLatitude, blockLongitude;
    /** Projection of the requested tile: world size in pixels and the tile's pixel origin. */
    private double worldSize, originX, originY;
    /**
     * Side of the tile in pixels, from Coordinate3D.defaultSize. The POI filter and the sea square
     * are measured against it.
     */
    private float tileSize;

    /**
     * Projected x,y pairs of one ring. It grows when needed and never shrinks, and its 512 floats
     * hold 256 nodes.
     */
    private float[] coords = new float[512];

    MapDataView(MapFileReader source) throws IOException {
        this.source = source;
        // A reader without a file fails at construction rather than at render.
        if (source.file == null)
            throw new IOException("no map file open");
        open();
    }

    private void open() throws IOException {
        input = new RandomAccessFile(source.file, "r");
        in = new RandomAccessSource(input);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void render(TileNode tile, ResultListener3 listener) {
        cancelled = false;
        MapHeaderParser parser = source.parser;
        PageCache cache = source.cache;
        // A missing parser, cache or file reports FAILED once and returns before the try, so no
        // SUCCESS follows.
        if (parser == null || cache == null || source.file == null) {
            listener.onEventWith(TileStatus.FAILED);
            return;
        }
        try {
            // Needed because the finally of the previous render closed the file and set it to
            // null.
            if (input == null)
                open();
            debugFile = source.header.visible;

            tileSize = Coordinate3D.defaultSize;
            // If defaultSize is 256, zoom 3 gives a world 256 << 3 = 2048 pixels wide. Tile (2,5)
            // then has its origin at (512,1280), so points inside it project to 0..256. The long
            // shift allows zoom levels up to 62.
            worldSize = (double) tileSize * (1L << tile.zoomLevel);
            originX = (double) tile.tileX * tileSize;
            originY = (double) tile.tileY * tileSize;

            QueryParameters query = new QueryParameters();
            // The tile's zoom is mapped to a zoom that the file can answer, and that zoom selects
            // the sub-file.
            query.queryZoomLevel = parser.getQueryZoomLevel(tile.zoomLevel);
            SubFileParameter subFile = parser.getSubFileParameter(query.queryZoomLevel);
            if (subFile == null) {
                LOG.warn("no sub-file for zoom level: " + query.queryZoomLevel);
                listener.onEventWith(TileStatus.FAILED);
                return;
            }
            // These two calls prepare the block range and tile bitmask fields that the reading
            // loops use.
            TileCodes.alignTile(query, tile, subFile);
            TileCodes.clipTile(query, subFile);
            readBlocks(query, subFile, cache, listener);
        } catch (IOException e) {
            LOG.error(e.getMessage());
            listener.onEventWith(TileStatus.FAILED);
            return;
        } finally {
            help.closeQuietly(input);
            input = null;
            in = null;
        }
        // SUCCESS is also sent after a cancel, or when readBlocks stopped early on a bad offset or
        // size, because those paths only log and return.
        listener.onEventWith(TileStatus.SUCCESS);
    }

    private void readBlocks(QueryParameters query, SubFileParameter subFile, PageCache cache,
            ResultListener3 listener) throws IOException {
        // Stays true only if every block visited has the water flag. It also stays true when the
        // range holds no blocks.
        boolean allWater = true;

        for (long row = query.fromBlockY; row <= query.toBlockY && !cancelled; row++) {
            for (long column = query.fromBlockX; column <= query.toBlockX && !cancelled; column++) {
                // Blocks are numbered row by row across the sub-file: with blocksWidth 10, row 3
                // and column 4 give block 34.
                long blockNumber = row * subFile.blocksWidth + column;
                long entry = cache.getIndexEntry(subFile, blockNumber);
                if ((entry & INDEX_WATER_MASK) == 0)
                    allWater = false;

                long blockOffset = entry & INDEX_OFFSET_MASK;
                // An offset of 0, or one past the sub-file, ends the whole tile rather than just
                // this block, and so the sea square is skipped too.
                if (blockOffset < 1 || blockOffset > subFile.subFileSize) {
                    LOG.warn("invalid block offset: " + blockOffset);
                    return;
                }
                long nextOffset;
                // The last block runs to the end of the sub-file, and any other block ends where
                // the next index entry begins. Offsets 1000 and 1600 give a 600-byte block.
                if (blockNumber + 1 == subFile.numberOfBlocks)
                    nextOffset = subFile.subFileSize;
                else
                    nextOffset = cache.getIndexEntry(subFile, blockNumber + 1) & INDEX_OFFSET_MASK;
                long blockSize = nextOffset - blockOffset;
                if (blockSize < 0) {
                    LOG.warn("invalid block size: " + blockSize);
                    return;
                }
                // an empty block holds nothing
                if (blockSize == 0)
                    continue;
                // An oversized block is skipped and the loop goes on, while a negative size ends
                // the tile.
                if (blockSize > RandomAccessSource.MAXIMUM_BUFFER_SIZE) {
                    LOG.warn("block too large: " + blockSize);
                    continue;
                }
                // Loads the block into the buffer of in from the absolute position startAddress +
                // offset; readBlock and the readers below then parse that buffer.
                if (!in.readFromFile(subFile.startAddress + blockOffset, (int) blockSize)) {
                    LOG.warn("reading block has failed: " + blockSize);
                    return;
                }

                // North-west corner of the block's tile at the base zoom, in microdegrees (52.5
                // becomes 52500000). The cast truncates. POI and first-node coordinates in the
                // block are offsets from this corner.
                blockLatitude = (int) (MercatorTiles.tileYToLatitude(subFile.boundaryTileTop + row,
                        subFile.baseZoomLevel) * 1000000);
                blockLongitude = (int) (MercatorTiles.tileXToLongitude(subFile.boundaryTileLeft + column,
                        subFile.baseZoomLevel) * 1000000);

                readBlock(query, subFile, listener);
            }
        }

        // a tile whose blocks are all marked as water is sea
        if (allWater && !cancelled) {
            // Both reset and log.clear are needed because the tag list is cleared apart from the
            // geometry. As in readWayData, endPolygon comes before the points, which form the
            // outer ring of a square from (0,0) to (tileSize,tileSize).
            element.reset();
            element.log.clear();
            element.log.add(new Element("natural", "water"));
            element.endPolygon();
            element.addPoint(0, 0);
            element.addPoint(tileSize, 0);
            element.addPoint(tileSize, tileSize);
            element.addPoint(0, tileSize);
            element.setMode(5);
            listener.onEvent(element);
        }
    }

    private void readBlock(QueryParameters query, SubFileParameter subFile, ResultListener3 listener) {
        // In debug files the signature at the start of the block is skipped unread.
        if (debugFile)
            in.skipBytes(SIGNATURE_LENGTH);

        // cumulated POI and way counts per zoom level of the sub-file
        int rows = subFile.zoomLevelMax - subFile.zoomLevelMin + 1;
        int pois = 0, ways = 0;
        // The block begins with one (POI count, way count) pair per zoom level from zoomLevelMin
        // to zoomLevelMax. Every pair is read so the buffer moves past them, and only the pair at
        // the query's zoom is kept. Levels 12..14 with query zoom 13 give three pairs and keep the
        // second.
        int queryRow = query.queryZoomLevel - subFile.zoomLevelMin;
        for (int i = 0; i < rows; i++) {
            int p = in.readUnsignedInt();
            int w = in.readUnsignedInt();
            if (i == queryRow) {
                pois = p;
                ways = w;
            }
        }

        // Offset of the first way, counted from the position after this field. Position 40 and
        // offset 120 give 160, which must not pass the buffer size.
        int firstWayOffset = in.readUnsignedInt();
        if (firstWayOffset < 0) {
            LOG.warn("invalid first way offset: " + firstWayOffset);
            return;
        }
        firstWayOffset += in.getBufferPosition();
        if (firstWayOffset > in.getBufferSize()) {
            LOG.warn("invalid first way offset: " + firstWayOffset);
            return;
        }

        // Above the base zoom the tile is smaller than the block, so POIs that project outside the
        // tile are dropped.
        boolean filter = query.queryZoomLevel > subFile.baseZoomLevel;
        // A bad tag id ends the block, and its ways are not read.
        if (!readPois(listener, pois, filter))
            return;

        // The POIs must end at or before the first way, and the jump skips any bytes left between
        // them.
        if (in.getBufferPosition() > firstWayOffset) {
            LOG.warn("invalid buffer position: " + in.getBufferPosition());
            return;
        }
        in.setBufferPosition(firstWayOffset);
        readWays(query, listener, ways);
    }

    private boolean readPois(ResultListener3 listener, int count, boolean filter) {
        // POI tag ids index the header's items table, while ways use extraItems.
        Element[] poiTags = source.header.items;

        for (int i = 0; i < count && !cancelled; i++) {
            if (debugFile)
                in.skipBytes(SIGNATURE_LENGTH);

            int latitude = blockLatitude + in.readSignedInt();
            int longitude = blockLongitude + in.readSignedInt();

            // The special byte holds the layer in its high nibble and the tag count in its low
            // nibble: 0x53 gives layer 5 and 3 tags.
            byte special = in.readByte();
            int layer = (special & 0xf0) >>> 4;
            int tagCount = special & 0x0f;

            element.reset();
            element.log.clear();
            if (!readTags(poiTags, tagCount))
                return false;

            // Feature bits: 0x80 name, 0x40 house number, 0x20 elevation. Each flagged field
            // follows in that order.
            byte features = in.readByte();
            if ((features & 0x80) != 0)
                element.log.add(new Element("name", in.readString()));
            if ((features & 0x40) != 0)
                element.log.add(new Element("addr:housenumber", in.readString()));
            if ((features & 0x20) != 0)
                element.log.add(new Element("ele", Integer.toString(in.readSignedInt())));

            float x = projectX(longitude);
            float y = projectY(latitude);
            // All of the POI's fields are read before this filter, so the buffer stays in step
            // even for dropped POIs. Points lying exactly on the tile edge are kept.
            if (filter && (x < 0 || x > tileSize || y < 0 || y > tileSize))
                continue;

            element.beginPoint();
            element.addPoint(x, y);
            element.setMode(layer);
            // The listener sees the element only during this call, because the next POI resets it.
            listener.onEvent(element);
        }
        return true;
    }

    private void readWays(QueryParameters query, ResultListener3 listener, int count) {
        Element[] wayTags = source.header.extraItems;

        for (int i = 0; i < count && !cancelled; i++) {
            if (debugFile)
                in.skipBytes(SIGNATURE_LENGTH);

            // The size counts from the position after this field. wayEnd lets a skipped way, and a
            // fully read one, continue exactly at the next way.
            int size = in.readUnsignedInt();
            if (size < 0) {
                LOG.warn("invalid way data size: " + size);
                return;
            }
            int wayEnd = in.getBufferPosition() + size;

            // A way whose bitmask shares no bit with the query's is skipped whole; the filter
            // applies only when the query turns the bitmask on.
            int bitmask = in.readShort();
            if (query.useTileBitmask && (query.queryTileBitmask & bitmask) == 0) {
                // the way lies in none of the requested tile's sub-tiles
                in.setBufferPosition(wayEnd);
                continue;
            }

            // Laid out like a POI's special byte: high nibble layer, low nibble tag count.
            byte special = in.readByte();
            int layer = (special & 0xf0) >>> 4;
            int tagCount = special & 0x0f;

            // Unlike in readPois, only the tag list is cleared here, because readWayData resets
            // the geometry for each data block.
            element.log.clear();
            if (!readTags(wayTags, tagCount))
                return;

            // Way feature bits: 0x80 name, 0x40 house number, 0x20 ref, 0x10 label position (read
            // and thrown away), 0x08 data block count present, 0x04 double-delta nodes.
            byte features = in.readByte();
            if ((features & 0x80) != 0)
                element.log.add(new Element("name", in.readString()));
            if ((features & 0x40) != 0)
                element.log.add(new Element("addr:housenumber", in.readString()));
            if ((features & 0x20) != 0)
                element.log.add(new Element("ref", in.readString()));
            if ((features & 0x10) != 0) {
                // label position
                in.readSignedInt();
                in.readSignedInt();
            }
            // Without the 0x08 bit the way has exactly one data block.
            int dataBlocks = (features & 0x08) != 0 ? in.readUnsignedInt() : 1;
            boolean doubleDelta = (features & 0x04) != 0;
            if (dataBlocks < 1) {
                LOG.warn("invalid number of way data blocks: " + dataBlocks);
                return;
            }

            // Each data block goes to the listener as its own element, with the same tags.
            for (int b = 0; b < dataBlocks; b++) {
                if (!readWayData(doubleDelta, layer, listener))
                    return;
            }
            // Moves to wayEnd even after all the data was read, so unread trailing bytes cannot
            // shift the next way.
            in.setBufferPosition(wayEnd);
        }
    }

    /**
     * One data block of a way: an outer line or ring followed by inner rings. A closed outer ring
     * whose tags describe an area becomes a polygon with holes; anything else becomes lines.
     */
    private boolean readWayData(boolean doubleDelta, int layer, ResultListener3 listener) {
        // An outer ring or line plus its inner rings, limited to 1..32767.
        int rings = in.readUnsignedInt();
        if (rings < 1 || rings > Short.MAX_VALUE) {
            LOG.warn("invalid number of way coordinate blocks: " + rings);
            return false;
        }

        element.reset();
        boolean polygon = false;
        for (int r = 0; r < rings; r++) {
            int nodes = in.readUnsignedInt();
            if (nodes < 2 || nodes > Short.MAX_VALUE) {
                LOG.warn("invalid number of way nodes: " + nodes);
                return false;
            }
            // floats is nodes*2, at least 4, so the closed check below always compares two points.
            int floats = readCoordinates(nodes, doubleDelta);

            // Closed means the last node projects to exactly the same floats as the first.
            boolean closed = coords[0] == coords[floats - 2] && coords[1] == coords[floats - 1];
            // Only the outer ring decides between polygon and lines, and the inner rings follow
            // that choice.
            if (r == 0)
                polygon = closed && isArea();
            if (polygon) {
                if (r == 0)
                    element.endPolygon();
                else
                    element.startHole();
                // the closing point repeats the first
                if (closed)
                    floats -= 2;
            } else {
                // Outside a polygon each ring, including the outer one, becomes a separate line of
                // the same element.
                element.endLine();
            }
            for (int j = 0; j < floats; j += 2)
                element.addPoint(coords[j], coords[j + 1]);
        }
        element.setMode(layer);
        listener.onEvent(element);
        return true;
    }

    private int readCoordinates(int nodes, boolean doubleDelta) {
        // Grows to fit and never shrinks; 32767 nodes at most bound it at 65534 floats.
        if (coords.length < nodes * 2)
            coords = new float[nodes * 2];

        // The first node is an offset from the block corner, and each later node is a delta from
        // the node before it.
        int latitude = blockLatitude + in.readSignedInt();
        int longitude = blockLongitude + in.readSignedInt();
        coords[0] = projectX(longitude);
        coords[1] = projectY(latitude);

        int deltaLatitude = 0, deltaLongitude = 0;
        for (int i = 1; i < nodes; i++) {
            // With double delta each read value changes the delta, not the position. Latitude
            // reads 10, 10, -5 give deltas 10, 20, 15 and positions +10, +30, +45 from the first
            // node. Single delta gives +10, +20, +15.
            if (doubleDelta) {
                deltaLatitude += in.readSignedInt();
                deltaLongitude += in.readSignedInt();
            } else {
                deltaLatitude = in.readSignedInt();
                deltaLongitude = in.readSignedInt();
            }
            latitude += deltaLatitude;
            longitude += deltaLongitude;
            coords[i * 2] = projectX(longitude);
            coords[i * 2 + 1] = projectY(latitude);
        }
        return nodes * 2;
    }

    /**
     * Reads tagCount tag ids into the element's tags. A tag whose value is a placeholder (%b, %h,
     * %i, %f, %s) takes its value from the data after the ids.
     */
    private boolean readTags(Element[] table, int tagCount) {
        // Tags are added after those already in the log, and only the new ones are checked for
        // placeholders.
        int first = element.log.size;
        for (int i = 0; i < tagCount; i++) {
            int id = in.readUnsignedInt();
            // An id outside the table stops the read; tags already added stay in the log.
            if (id < 0 || id >= table.length) {
                LOG.warn("invalid tag id: " + id);
                return false;
            }
            element.log.add(table[id]);
        }
        // Placeholder values are read after all the ids, in tag order.
        for (int i = first; i < element.log.size; i++) {
            Element tag = element.log.items[i];
            String value = tag.value;
            // Only two-character values starting with '%' are placeholders: a table tag ele=%i
            // becomes ele with the int read next, such as ele=120.
            if (value == null || value.length() != 2 || value.charAt(0) != '%')
                continue;
            switch (value.charAt(1)) {
                case 'b':
                    value = Byte.toString(in.readByte());
                    break;
                case 'h':
                    // The result is cast to short, so negative 16-bit values keep their sign.
                    value = Integer.toString((short) in.readShort());
                    break;
                case 'i':
                    value = Integer.toString(in.readInt());
                    break;
                case 'f':
                    // The int bits are read and reinterpreted as a float.
                    value = Float.toString(Float.intBitsToFloat(in.readInt()));
                    break;
                case 's':
                    value = in.readString();
                    break;
                default:
                    // Any other letter reads nothing and leaves the placeholder text as the value.
                    continue;
            }
            // A new Element replaces the table's shared entry, so the header's table itself is
            // never changed.
            element.log.items[i] = new Element(tag.key, value);
        }
        return true;
    }

    /** Whether the tags describe an area rather than a closed line (OSM's area key rules). */
    private boolean isArea() {
        // Tags are scanned in order and the first deciding one wins: area=yes/true or
        // area=no/false, or one of the area keys. highway, barrier and railway only make the
        // default false, so highway followed by building still counts as an area. With no deciding
        // tag the answer is true.
        boolean area = true;
        for (int i = 0; i < element.log.size; i++) {
            Element tag = element.log.items[i];
            String key = tag.key;
            String value = tag.value;
            if ("area".equals(key)) {
                if ("yes".equals(value) || "true".equals(value))
                    return true;
                if ("no".equals(value) || "false".equals(value))
                    return false;
            }
            if ("building".equals(key) || "landuse".equals(key) || "natural".equals(key)
                    || "leisure".equals(key) || "amenity".equals(key) || "aeroway".equals(key))
                return true;
            if ("highway".equals(key) || "barrier".equals(key) || "railway".equals(key))
                area = false;
        }
        return area;
    }

    private float projectX(int longitudeE6) {
        // Microdegrees to tile pixels: lonToX's result is scaled by worldSize and shifted by the
        // tile origin. Points inside the tile give 0..tileSize, and points in neighbouring tiles
        // give negative or larger values.
        return (float) (WebMercator.lonToX(longitudeE6 / 1000000.0) * worldSize - originX);
    }

    private float projectY(int latitudeE6) {
        return (float) (WebMercator.latToY(latitudeE6 / 1000000.0) * worldSize - originY);
    }
}
