/*
 * Creates map tile sources from a comma-separated description. A first part of exactly "OSM" gives
 * a TileUrlBuilder built from the second part and the integer third part, and any other
 * description gives a FileTileSource.
 */
package unnamed;

public abstract class TileSource {

    public abstract String formatUrl(String r, int tileX, int tileY, boolean useUrl);

    public abstract String formatCoordinates(int tileX, int tileY);

    public static TileSource create(final MapSet settings, final String src) throws Exception {
        final String[] parameters = StringUtil.split(src, ',', 99);
        TileSource tileSource;
        if (checkType("OSM", parameters, 3))
            tileSource = new TileUrlBuilder(settings, parameters[1], Integer.valueOf(parameters[2]).intValue());
        else
            tileSource = new FileTileSource(settings);
        return tileSource;
    }

    /**
     * The type name is matched with case. A match with fewer than urlIndex parts throws, so
     * "OSM,url" fails with 2 parts against the 3 needed.
     */
    private static boolean checkType(final String projectionId, final String[] parameters, final int urlIndex) throws Exception {
        boolean result = false;
        if (parameters.length > 0 && projectionId.equals(parameters[0])) {
            if (parameters.length < urlIndex)
                throw new Exception("checkType: " + projectionId + " Not enought parameters passed! expected: " + urlIndex + " actual: " + parameters.length);
            else
                result = true;
        } else
            result = false;
        return result;
    }
}
