/*
 * Maps geographic boxes onto a grid of square tiles whose edge in degrees doubles at each level,
 * from about 0.113 at level 0 to about 57.86 at level 9. zoomLevelFor picks the first level whose
 * tile edge covers the box's larger span. tileIndex numbers tiles row by row from latitude -90 and
 * longitude -180. fillTileBounds describes a box as the first tile index of each row plus a column
 * span. tilesInBounds first splits boxes that wrap in latitude or longitude, so each piece is an
 * ordinary box.
 */
package unnamed;

public class GeoGridMath {
    public static final double[] TILE_SIZES = {
            0.11301208601475436,
            0.22602417202950872,
            0.45204834405901745,
            0.9040966881180349,
            1.8081933762360698,
            3.6163867524721396,
            7.232773504944279,
            14.465547009888558,
            28.931094019777117,
            57.86218803955423,
    };
    /**
     * Powers of two from 1 to 512, one per level, matching the doubling of TILE_SIZES.
     */
    public static final double[] ZOOM_SCALES = {
            1.0,
            2.0,
            4.0,
            8.0,
            16.0,
            32.0,
            64.0,
            128.0,
            256.0,
            512.0,
    };

    /**
     * Each entry is one sixteenth of the TILE_SIZES entry at the same index, so DEGREE_STEPS[4]
     * equals TILE_SIZES[0].
     */
    public static final double[] DEGREE_STEPS = {
            0.007063255375922148,
            0.014126510751844295,
            0.02825302150368859,
            0.05650604300737718,
            0.11301208601475436,
            0.22602417202950872,
            0.45204834405901745,
            0.9040966881180349,
            1.8081933762360698,
            3.6163867524721396,
    };

    public static int zoomLevelFor(BoundingBox3 area) {
        int level;
        if (area == null) {
            level = 0;
        } else {
            double dlat = area.getMaxY() - area.getMinY();
            // A negative span means the box wraps, so 360 is added; for example, minX 170 and maxX
            // -170 give -340 + 360 = 20 degrees.
            if (dlat < 0.0)
                dlat += 360.0;
            double dlon = area.getMaxX() - area.getMinX();
            if (dlon < 0.0)
                dlon += 360.0;
            double delta = Math.max(dlat, dlon);
            // Stops at the first tile edge that is not smaller than the span; a span of 0.5 passes
            // 0.113, 0.226 and 0.452 and stops at level 3. A null area gives level 0. Spans above
            // 57.86 end the loop at 10, which is clamped to 9.
            for (level = 0; level < TILE_SIZES.length && delta > TILE_SIZES[level]; level++) {
            }
            level = Math.min(level, maxZoomLevel());
        }
        return level;
    }

    // row from latitude times the row width, plus the column from longitude
    public static long tileIndex(int level, double degreesY,
                                 double degreesX) {
        // At level 9 (size 57.862), point (0, 0) gives row (90 / 57.862) = 1, width (360 / 57.862)
        // = 6 and column (180 / 57.862) = 3, so the index is 1 * 6 + 3 = 9. Each quotient is
        // truncated separately.
        double size = TILE_SIZES[level];
        return (long) ((90.0 + degreesY) / size) *
                (long) (360.0 / size) +
                (long) ((180.0 + degreesX) / size);
    }

    public static Samples tileBounds(int level, double minLat,
                                                double maxLat, double minLon, double maxLon) {
        Samples result = new Samples();
        fillTileBounds(level, minLat, maxLat, minLon, maxLon, result);
        return result;
    }

    public static void fillTileBounds(int level, double minLat,
                                      double maxLat, double minLon, double maxLon, Samples result) {
        double size = TILE_SIZES[level];
        // Row width in tiles, truncated the same way tileIndex truncates it, so the indices agree.
        long factor = (long) (360.0 / size);
        long firstLat = (long) ((90.0 + minLat) / size);
        long firstLon = (long) ((180.0 + minLon) / size);
        long lastLat = (long) ((90.0 + maxLat) / size);
        // count is last column minus first column, so a box inside one column gives 0.
        int lonCount = (int) ((long) ((180.0 + maxLon) / size) - firstLon);
        // One entry per row from the first to the last row inclusive, each holding the index of
        // that row's first column.
        long[] values = new long[(int) (lastLat - firstLat) + 1];
        int j = 0;
        for (long i = firstLat; i <= lastLat; i++) {
            values[j++] = i * factor + firstLon;
        }
        result.count = lonCount;
        result.timestamps = values;
    }

    public static ObjectArrayList tilesFor(int level, BoundingBox3 area) {
        return tilesInBounds(level, area.getMinY(), area.getMaxY(), area.getMinX(), area.getMaxX());
    }

    public static ObjectArrayList tilesInBounds(int level, double minLat,
                                                double maxLat, double minLon, double maxLon) {
        ObjectArrayList tiles = new ObjectArrayList();
        // minLat above maxLat is split into -90..maxLat and minLat..90. minLon above maxLon is
        // split at the antimeridian. Both together give four pieces, otherwise one or two.
        if (minLat > maxLat) {
            if (minLon > maxLon) {
                tiles.append(tileBounds(level, -90.0, maxLat, -180.0, maxLon));
                tiles.append(tileBounds(level, -90.0, maxLat, minLon, 180.0));
                tiles.append(tileBounds(level, minLat, 90.0, -180.0, maxLon));
                tiles.append(tileBounds(level, minLat, 90.0, minLon, 180.0));
            } else {
                tiles.append(tileBounds(level, -90.0, maxLat, minLon, maxLon));
                tiles.append(tileBounds(level, minLat, 90.0, minLon, maxLon));
            }
        } else if (minLon > maxLon) {
            tiles.append(tileBounds(level, minLat, maxLat, -180.0, maxLon));
            tiles.append(tileBounds(level, minLat, maxLat, minLon, 180.0));
        } else {
            tiles.append(tileBounds(level, minLat, maxLat, minLon, maxLon));
        }
        return tiles;
    }

    /**
     * Highest valid index into TILE_SIZES, currently 9.
     */
    public static int maxZoomLevel() {
        return TILE_SIZES.length - 1;
    }
}
