/*
 * Parses a binary map header from a RandomAccessSource in a fixed order, fills a TileSpec and
 * returns a FileOpenResult that names the first check to fail. parse must succeed before the
 * getters are used, because it sets header, subFiles and the zoom bounds they read. readSubFiles
 * builds a table indexed by zoom level, so a lookup maps any level straight to the sub-file that
 * covers it.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads and checks the header of a binary map file: the magic text, the header size, version,
 * file size, date, bounding box, tile size, projection, the optional fields, the POI and way tag
 * tables and the sub-files with their zoom ranges.
 */
class MapHeaderParser {
    private static final String MAGIC = "mapsforge binary OSM";
    private static final int HEADER_SIZE_MIN = 70;
    private static final int HEADER_SIZE_MAX = 1000000;
    /** A debug file has a 16 byte signature in front of each sub-file's index. */
    private static final int INDEX_SIGNATURE_LENGTH = 16;

    /**
     * Set only at the end of a successful parse, from the filled TileSpec.
     */
    private LayoutBundle header;
    /**
     * Indexed by zoom level from 0 to zoomLevelMax; slots for levels no sub-file covers stay null.
     */
    private SubFileParameter[] subFiles;
    private byte zoomLevelMin;
    private byte zoomLevelMax;

    LayoutBundle getHeader() {
        return header;
    }

    /** The nearest zoom level that a sub-file covers. */
    byte getQueryZoomLevel(byte zoomLevel) {
        // Only the overall bounds are applied, so a level inside them that falls in a gap between
        // sub-file ranges comes back unchanged.
        if (zoomLevel > zoomLevelMax)
            return zoomLevelMax;
        if (zoomLevel < zoomLevelMin)
            return zoomLevelMin;
        return zoomLevel;
    }

    SubFileParameter getSubFileParameter(int queryZoomLevel) {
        // Levels at or above the table length, and levels in gaps between ranges, give null.
        return queryZoomLevel < subFiles.length ? subFiles[queryZoomLevel] : null;
    }

    FileOpenResult parse(RandomAccessSource in, long fileSize) throws IOException {
        // Loads the magic text and the 4 byte header size first; the readString and readInt calls
        // that follow consume these bytes.
        if (!in.readFromFile(MAGIC.length() + 4))
            return new FileOpenResult("reading magic byte has failed");
        String magic = in.readString(MAGIC.length());
        if (!MAGIC.equals(magic))
            return new FileOpenResult("invalid magic byte: " + magic);

        // The size counts the header bytes after this field and must lie in 70..1000000 before
        // that many bytes are loaded in one go.
        int headerSize = in.readInt();
        if (headerSize < HEADER_SIZE_MIN || headerSize > HEADER_SIZE_MAX)
            return new FileOpenResult("invalid remaining header size: " + headerSize);
        if (!in.readFromFile(headerSize))
            return new FileOpenResult("reading header data has failed: " + headerSize);

        TileSpec info = new TileSpec();

        // Versions 3 to 5 are accepted, and the version is kept in info.tileY.
        int version = in.readInt();
        if (version < 3 || version > 5)
            return new FileOpenResult("unsupported file version: " + version);
        info.tileY = version;

        // The size written in the header must equal the real fileSize passed in, so a cut or
        // extended file is refused.
        long size = in.readLong();
        if (size != fileSize)
            return new FileOpenResult("invalid file size: " + size);
        info.size = size;

        long date = in.readLong();
        // 1200000000000 is January 2008, before the first map files were written.
        if (date < 1200000000000L)
            return new FileOpenResult("invalid map date: " + date);
        info.id = date;

        // Coordinates are in microdegrees, so 90000000 is 90 degrees; each minimum must not exceed
        // its maximum.
        int minLat = in.readInt();
        int minLon = in.readInt();
        int maxLat = in.readInt();
        int maxLon = in.readInt();
        if (minLat < -90000000 || maxLat > 90000000 || minLat > maxLat)
            return new FileOpenResult("invalid latitude range: " + minLat + " " + maxLat);
        if (minLon < -180000000 || maxLon > 180000000 || minLon > maxLon)
            return new FileOpenResult("invalid longitude range: " + minLon + " " + maxLon);
        info.layer = new RecordSource(minLat, minLon, maxLat, maxLon);

        info.tileX = in.readShort();

        String projection = in.readString();
        if (!"Mercator".equals(projection))
            return new FileOpenResult("unsupported projection: " + projection);
        info.name = projection;

        // MapHeader.parse reads the optional fields, and any failure it reports is returned
        // unchanged.
        FileOpenResult result = MapHeader.parse(in, info);
        if (!result.isSuccess())
            return result;

        Element[] poiTags = readTags(in);
        // The way table is read only when the POI table succeeded, so one message covers both
        // failures.
        Element[] wayTags = poiTags == null ? null : readTags(in);
        if (wayTags == null)
            return new FileOpenResult("invalid tag table");
        info.elements = poiTags;
        info.extraElements = wayTags;

        result = readSubFiles(in, fileSize, info);
        if (!result.isSuccess())
            return result;

        header = info.toTileTask();
        return FileOpenResult.SUCCESS;
    }

    private static Element[] readTags(RandomAccessSource in) {
        // A negative count marks a bad table; a count of 0 gives an empty array.
        int count = in.readShort();
        if (count < 0)
            return null;
        Element[] tags = new Element[count];
        for (int i = 0; i < count; i++) {
            String tag = in.readString();
            if (tag == null)
                return null;
            tags[i] = Element.parse(tag);
        }
        return tags;
    }

    private FileOpenResult readSubFiles(RandomAccessSource in, long fileSize, TileSpec info) {
        // The count is a signed byte, so at most 127 sub-files; zero or less is refused.
        byte count = in.readByte();
        if (count < 1)
            return new FileOpenResult("invalid number of sub-files: " + count);
        info.flags = count;

        SubFileParameter[] list = new SubFileParameter[count];
        // Starting from the extremes lets the first sub-file set both bounds.
        zoomLevelMin = Byte.MAX_VALUE;
        zoomLevelMax = Byte.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            SegmentRecord record = new SegmentRecord();
            record.kind = in.readByte();
            record.type = in.readByte();
            record.flags = in.readByte();
            // kind holds the base zoom level (0..20), while type and flags hold the lowest and
            // highest zoom level, at most 22 and in order.
            if (record.kind < 0 || record.kind > 20)
                return new FileOpenResult("invalid base zoom level: " + record.kind);
            if (record.type < 0 || record.flags > 22 || record.type > record.flags)
                return new FileOpenResult("invalid zoom level range: " + record.type + " " + record.flags);

            record.size = in.readLong();
            // size holds the start address, which must lie past the minimum header and inside the
            // file.
            if (record.size < HEADER_SIZE_MIN || record.size >= fileSize)
                return new FileOpenResult("invalid start address: " + record.size);
            // offset is where the index is read; it moves past the signature only when the
            // header's hasExtra flag is set.
            record.offset = record.size;
            if (info.config.hasExtra)
                record.offset += INDEX_SIGNATURE_LENGTH;

            record.address = in.readLong();
            // address holds the sub-file size and must be positive.
            if (record.address < 1)
                return new FileOpenResult("invalid sub-file size: " + record.address);
            record.header = info.layer;

            // The reader's zoom range widens the file's overall bounds.
            list[i] = record.createReader();
            if (list[i].zoomLevelMin < zoomLevelMin)
                zoomLevelMin = list[i].zoomLevelMin;
            if (list[i].zoomLevelMax > zoomLevelMax)
                zoomLevelMax = list[i].zoomLevelMax;
        }

        info.indices = new int[count];
        // One slot per zoom level up to the highest; e.g. sub-files for 0..7 and 8..14 fill slots
        // 0..14. Where ranges overlap, the later sub-file overwrites the earlier one.
        subFiles = new SubFileParameter[zoomLevelMax + 1];
        for (int i = 0; i < count; i++) {
            // Base zoom levels are kept in file order, one per sub-file.
            info.indices[i] = list[i].baseZoomLevel;
            for (int z = list[i].zoomLevelMin; z <= list[i].zoomLevelMax; z++)
                subFiles[z] = list[i];
        }
        return FileOpenResult.SUCCESS;
    }
}
