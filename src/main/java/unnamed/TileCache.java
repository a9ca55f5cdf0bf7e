/*
 * Parses one tile per readStream call from protobuf fields, read while readBool holds and each key
 * is positive. Count fields size the reusable arrays, string fields fill keys and values, and the
 * tag field resolves key/value index pairs into tileTags at once. Each line, polygon or point
 * field is then decoded by decodeElement into the single reusable element and passed to the
 * listener. The fields must come in this order: counts before their strings, strings before the
 * tags, and tags before the elements that use them. The arrays only grow and are kept from tile to
 * tile.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a vector tile of the OpenScienceMap server (protocol version 4): a 4 byte size, then a
 * protobuf message with the tile's tag table and its lines, polygons and points in tile units of
 * 4096. Tag keys and values below 256 index the protocol's built-in dictionary (the public
 * org.oscim.tiling.source.oscimap4.Tags of VTM, used when it is on the classpath); from 256 on
 * they index the strings the tile carries.
 */
class TileCache extends CodedInputReader {
    static final LogSink LOG = LogFactory.getLogger(TileCache.class);

    /**
     * Field numbers of the tile message; readStream gets them by shifting the protobuf wire type,
     * the low three bits, out of each key.
     */
    private static final int TAG_TILE_VERSION = 1;
    private static final int TAG_TILE_NUM_TAGS = 11;
    private static final int TAG_TILE_NUM_KEYS = 12;
    private static final int TAG_TILE_NUM_VALUES = 13;
    private static final int TAG_TILE_TAG_KEYS = 14;
    private static final int TAG_TILE_TAG_VALUES = 15;
    private static final int TAG_TILE_TAGS = 16;
    private static final int TAG_TILE_LINE = 21;
    private static final int TAG_TILE_POLY = 22;
    private static final int TAG_TILE_POINT = 23;

    /**
     * Field numbers inside one line, polygon or point message.
     */
    private static final int TAG_ELEM_NUM_INDICES = 1;
    private static final int TAG_ELEM_NUM_TAGS = 2;
    private static final int TAG_ELEM_TAGS = 11;
    private static final int TAG_ELEM_INDEX = 12;
    private static final int TAG_ELEM_COORDS = 13;
    private static final int TAG_ELEM_LAYER = 21;

    /**
     * Tag indices from this value upward refer to the tile's own strings.
     */
    private static final int ATTRIB_OFFSET = 256;
    private static final int REF_TILE_SIZE = 4096;

    private static final String[] DICTIONARY_KEYS = dictionary("keys");
    private static final String[] DICTIONARY_VALUES = dictionary("values");

    private final ReusableBuffer element = new ReusableBuffer();
    private final PathBuilder coords = new PathBuilder(512, 16);
    private short[] indices = new short[64];
    private short[] tagIndices = new short[64];
    private short[] elementTags = new short[16];

    private Element[] tileTags = new Element[64];
    private String[] keys = new String[16];
    private String[] values = new String[16];
    private int numTags, numKeys, numValues;
    private float scale;

    private static String[] dictionary(String field) {
        try {
            return (String[]) Class.forName("org.oscim.tiling.source.oscimap4.Tags").getField(field).get(null);
        } catch (Exception e) {
            // Any failure, such as the class being absent, leaves the dictionary empty, and
            // decodeTileTags then rejects every index below ATTRIB_OFFSET.
            return new String[0];
        }
    }

    @Override
    public boolean readStream(Coordinates tile, ResultListener3 listener, InputStream input)
            throws IOException {
        byte[] size = new byte[4];
        // The 4-byte size header is read first; a negative result from readInt ends decoding with
        // false before any field is parsed.
        if (readInt(input, size) < 0)
            return false;
        setInput(input);

        // Recomputed for every tile, so a change of Coordinate3D.defaultSize takes effect; with a
        // defaultSize of 256 the value is 16.
        scale = REF_TILE_SIZE / (float) Coordinate3D.defaultSize;
        numTags = numKeys = numValues = 0;
        // Counts of the strings received so far; they are checked against the declared counts and
        // used as limits in decodeTileTags.
        int readKeys = 0, readValues = 0;

        while (readBool()) {
            int val = readRawVarint32();
            if (val <= 0)
                break;
            // A key is the field number << 3 | the wire type, so key 0x58 gives field 11.
            int tag = val >> 3;

            switch (tag) {
                case TAG_TILE_VERSION:
                    int version = readRawVarint32();
                    if (version != 4) {
                        LOG.debug(tile + " invalid version " + version);
                        return false;
                    }
                    break;

                case TAG_TILE_NUM_TAGS:
                    numTags = readRawVarint32();
                    if (tileTags.length < numTags)
                        tileTags = new Element[numTags];
                    // Each tag takes a key index and a value index, hence twice numTags.
                    if (tagIndices.length < numTags * 2)
                        tagIndices = new short[numTags * 2];
                    break;

                case TAG_TILE_NUM_KEYS:
                    numKeys = readRawVarint32();
                    if (keys.length < numKeys)
                        keys = new String[numKeys];
                    break;

                case TAG_TILE_NUM_VALUES:
                    numValues = readRawVarint32();
                    if (values.length < numValues)
                        values = new String[numValues];
                    break;

                case TAG_TILE_TAG_KEYS:
                    // Fails when more strings arrive than were declared, and also when no count
                    // came first, because numKeys is then 0.
                    if (readKeys >= numKeys) {
                        LOG.debug(tile + " wrong number of keys " + numKeys);
                        return false;
                    }
                    keys[readKeys++] = readString();
                    break;

                case TAG_TILE_TAG_VALUES:
                    if (readValues >= numValues) {
                        LOG.debug(tile + " wrong number of values " + numValues);
                        return false;
                    }
                    values[readValues++] = readString();
                    break;

                case TAG_TILE_TAGS:
                    // The tags are resolved right away, so they can refer only to keys and values
                    // read before this field.
                    readShortArray(numTags * 2, tagIndices);
                    if (!decodeTileTags(readKeys, readValues)) {
                        LOG.debug(tile + " invalid tags");
                        return false;
                    }
                    break;

                case TAG_TILE_LINE:
                case TAG_TILE_POLY:
                case TAG_TILE_POINT:
                    if (!decodeElement(tag, listener)) {
                        LOG.debug(tile + " invalid element");
                        return false;
                    }
                    break;

                default:
                    LOG.debug(tile + " invalid type for tile: " + tag);
                    return false;
            }
        }
        return true;
    }

    private boolean decodeTileTags(int readKeys, int readValues) {
        for (int i = 0; i < numTags; i++) {
            int k = tagIndices[i * 2];
            int v = tagIndices[i * 2 + 1];
            String key, value;
            // k 3 takes entry 3 of the built-in keys, while k 260 takes keys[4], which must
            // already have been read.
            if (k < ATTRIB_OFFSET) {
                if (k >= DICTIONARY_KEYS.length)
                    return false;
                key = DICTIONARY_KEYS[k];
            } else {
                k -= ATTRIB_OFFSET;
                if (k >= readKeys)
                    return false;
                key = keys[k];
            }
            if (v < ATTRIB_OFFSET) {
                if (v >= DICTIONARY_VALUES.length)
                    return false;
                value = DICTIONARY_VALUES[v];
            } else {
                v -= ATTRIB_OFFSET;
                if (v >= readValues)
                    return false;
                value = values[v];
            }
            tileTags[i] = new Element(key, value);
        }
        return true;
    }

    private boolean decodeElement(int type, ResultListener3 listener) throws IOException {
        int bytes = readRawVarint32();
        // The element's fields are read until the position reaches this declared end.
        int end = getPosition() + bytes;
        int numIndices = 1;
        int numElementTags = 1;
        // Defaults for fields the element leaves out: one index part, one tag and layer 5.
        int layer = 5;
        boolean haveCoords = false;
        // Clears the one default index, so an element without an index field does not reuse the
        // previous element's first count.
        indices[0] = 0;

        while (getPosition() < end) {
            int tag = readRawVarint32() >> 3;
            switch (tag) {
                case TAG_ELEM_NUM_INDICES:
                    numIndices = readRawVarint32();
                    if (indices.length < numIndices)
                        indices = new short[numIndices];
                    break;
                case TAG_ELEM_NUM_TAGS:
                    numElementTags = readRawVarint32();
                    if (elementTags.length < numElementTags)
                        elementTags = new short[numElementTags];
                    break;
                case TAG_ELEM_TAGS:
                    readShortArray(numElementTags, elementTags);
                    break;
                case TAG_ELEM_INDEX:
                    readShortArray(numIndices, indices);
                    break;
                case TAG_ELEM_COORDS:
                    // The length varint takes at most 5 bytes; ensureAvailable(5) puts it in the
                    // buffer before bytesAhead peeks at it.
                    coords.reset();
                    // the packed data has at most one value a byte
                    ensureAvailable(5);
                    coords.ensureFloatCapacity(bytesAhead() / 2 + 1, false);
                    readPairedDeltaFloats(coords, scale);
                    haveCoords = true;
                    break;
                case TAG_ELEM_LAYER:
                    layer = readRawVarint32();
                    break;
                default:
                    LOG.debug("invalid type for element: " + tag);
                    return false;
            }
        }
        // An element must end exactly at its declared length and carry coordinates; otherwise the
        // whole tile fails.
        if (getPosition() != end || !haveCoords)
            return false;

        // element is reused for every element of the tile, so what the listener received is
        // overwritten by the next element.
        element.reset();
        element.log.clear();
        for (int i = 0; i < numElementTags; i++) {
            int t = elementTags[i];
            // Tag indices refer to this tile's tileTags and must lie below numTags.
            if (t < 0 || t >= numTags)
                return false;
            element.log.add(tileTags[t]);
        }

        // Two floats per point.
        int points = coords.floatIndex >> 1;
        if (type == TAG_TILE_POINT) {
            element.beginPoint();
            for (int i = 0; i < points; i++)
                element.addPoint(coords.points[i * 2], coords.points[i * 2 + 1]);
        } else {
            int p = 0;
            boolean newPolygon = true;
            // indices holds the point count of each part, taken in order from coords. For a
            // polygon with [4, 3, 0, 5], four points open a polygon after endPolygon, three follow
            // as a hole after startHole, the 0 closes that polygon, and five points start the next
            // one.
            for (int i = 0; i < numIndices; i++) {
                int count = indices[i];
                if (type == TAG_TILE_POLY) {
                    // a 0 ends a polygon: the next ring is a new outer ring
                    if (count == 0) {
                        newPolygon = true;
                        continue;
                    }
                    if (newPolygon)
                        element.endPolygon();
                    else
                        element.startHole();
                    newPolygon = false;
                } else {
                    element.endLine();
                }
                // A part that asks for more points than were decoded fails the element.
                if (p + count > points)
                    return false;
                for (int j = 0; j < count; j++, p++)
                    element.addPoint(coords.points[p * 2], coords.points[p * 2 + 1]);
            }
        }
        element.setMode(layer);
        listener.onEvent(element);
        return true;
    }

    /** The length of the packed field that starts at the current position. */
    private int bytesAhead() {
        // Reads the protobuf varint length at bufferPos without moving bufferPos: 7 bits a byte,
        // lowest bits first, until a byte with its top bit clear (non-negative as a Java byte).
        // For example, 0xAC 0x02 gives 44 + (2 << 7) = 300.
        int pos = bufferPos;
        int len = 0;
        for (int shift = 0; shift < 32; shift += 7) {
            byte b = buffer[pos++];
            len |= (b & 0x7f) << shift;
            if (b >= 0)
                break;
        }
        return len;
    }
}
