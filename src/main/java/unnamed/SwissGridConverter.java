package unnamed;

/***************************************************************************************************
 *
 *
 * CLASS DESCRIPTION:
 * unnamed.Projection for swiss coordinates.
 *
 *
 **************************************************************************************************/
public class SwissGridConverter extends Projection
{
    /**
     * Created on first use by toSwissGrid or toWgs84 through the no-argument constructor, so those
     * static calls never run initBounds.
     */
    private static SwissGridConverter instance;
    
    //*********************************************************************************************
    // INITIALISATION
    //********************************************************************************************
    
    public SwissGridConverter(String[] refSystem, ReferenceSection[] references)
    {
        super(references);
        initBounds();
    }
    
    private SwissGridConverter()
    {
    }

    //*********************************************************************************************
    // FORMATTING
    //********************************************************************************************
    /** More informal coordinates */
    public static String formatCoordinates(double lat, double lon, char divisor)
    {
        // Returned unchanged when the conversion throws, so callers always get a string.
        String retVal = "ERR-CH1903!";
        try
        {
            // convert to swissgrid coords
            double[] swissGridCoords = SwissGridConverter.toSwissGrid(lat, lon);
            // formate swiss grid result: 
            retVal = "E " + (int)swissGridCoords[0] + divisor + "N " + (int)swissGridCoords[1];
        }
        catch (Exception ex){}
        
        return retVal;
    }
    /** More informal coordinates */
    public static String[] splitCoordinates(double lat, double lon)
    {
        // Keeps two slots on failure while success yields four, so callers must check the length
        // before reading index 2 or 3.
        String[] retVal = new String[]{"ERR-CH1903(2)!", ""};
        try
        {
            // convert to swissgrid coords
            double[] swissGridCoords = SwissGridConverter.toSwissGrid(lat, lon);
            // formate swiss grid result: 
            retVal = new String[]{
                    "E", String.valueOf((int)swissGridCoords[0]),
                    "N", String.valueOf((int)swissGridCoords[1])
            };
        }
        catch (Exception ex){}
        
        return retVal;
    }
    
    //*********************************************************************************************
    //  STATIC WGS84
    //********************************************************************************************

    /** Perform the projection of wgs84 coordinates into the swissgrid system.
     * @param lat e.g. 47.280
     * @param lon e.g. 8.305
     * @return [x][y]
     */
    public static double[] toSwissGrid(double lat, double lon)
    {
        // Lazy creation with no locking, so two threads may each build an instance; either one
        // projects the same way.
        if (instance == null) instance = new SwissGridConverter();
        return instance.project(lat, lon);
    }

    /** Perform the inverse projection of swissgrid coordinates back into wgs84 reference system.
     * @return [lat][lon]
     */
    public static double[] toWgs84(double x, double y)
    {
        if (instance == null) instance = new SwissGridConverter();
        return instance.unproject(x, y);
    }

    //*********************************************************************************************
    // OVERRIDES/OVERLOADS
    //*********************************************************************************************

    /** Calculate the projection of a coordinate in the target coordinate system given in input.
     * The input must be in the system that is native for this datum
     * @param lat Latitude as double, decimal degrees e.g. 47.280
     * @param lon Longitude as double, decimal degrees e.g. 8.305
     */
    @Override
    protected double[] project(double lat, double lon)
    {
        // Degrees become arcseconds, then shifted and scaled by 10000. Example: lat 47.280 gives
        // (170208 - 169028.66) / 10000 = 0.117934.
        lat = (lat * 3600 - 169028.66) / 10000.0;
        lon = (lon * 3600 - 26782.5) / 10000.0;

        double[] xy = new double[2];

        double x = 211455.93 * (lon) 
                   - (10938.51 * lon * (lat) )
                   - 0.36 * lon * lat * lat
                   - 44.54 * lon * lon * lon;
        // The false easting is added after the polynomial, so x sits near 600000 around the
        // origin.
        xy[0] = x + 600072.37;

        double y = 308807.95 * (lat)
                   + 3745.25 * lon * lon 
                   + 76.63 * lat * lat 
                   + 119.79 * lat * lat * lat 
                   - 194.56 * lon * lon * lat;
        // The false northing likewise puts y near 200000 at the origin.
        xy[1] = y + 200147.07;
        return xy;
    }

    /** Calculate the deprojection of a coordinate from the target coordinate system given in input.
     * The system will be the native system for this datum
     * @param x EasternCoordinate as double
     * @param y NorthingCoordinate as double
     */
    @Override
    protected double[] unproject(double x, double y)
    {
        // The inverse takes offsets from 600000/200000 scaled by 1e6, not the arcsecond scaling
        // used in project.
        double lon_p = (x - 600000) / 1000000.0;
        double lat_p = (y - 200000) / 1000000.0;
        
        double[] lonlat = new double[2];
        double lon = 2.6779094 + 4.728982 * lon_p
                     + 0.791484 * lon_p * lat_p
                     + 0.1306 * lon_p * lat_p * lat_p
                     - 0.0436 * lon_p * lon_p * lon_p;
        // The polynomial works in units of 10000 arcseconds; multiplying by 100/36 turns that back
        // into degrees (10000 / 3600).
        lonlat[1] = (lon * 100) / 36.0;

        double lat = 16.9023892 + 3.238272 * lat_p
                     - 0.270978 * lon_p * lon_p
                     - 0.002528 * lat_p * lat_p
                     - 0.0447 * lon_p * lon_p * lat_p
                     - 0.0140 * lat_p * lat_p * lat_p;
        // Latitude goes in slot 0 and longitude in slot 1, so the order is [lat, lon] even though
        // lon is computed first.
        lonlat[0] = (lat * 100) / 36.0;

        return lonlat;
    }
}
