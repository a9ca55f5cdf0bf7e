/*
 * Waypoint whose location is parsed from raw bytes on every getLocation call; it has a name but no
 * Poi.
 */
package unnamed;

import java.util.StringTokenizer;

public class ByteWaypoint implements Cursor2 {
    private byte[] data;
    private String name;
    private String icon;

    public ByteWaypoint(String id, byte[] data) {
	this(id, data, null);
    }

    public ByteWaypoint(String id, byte[] data, String icon) {
	super();
	this.data = data;
	this.name = id;
	this.icon = icon;
    }

    @Override
    public String getName() {
	return name;
    }

    @Override
    public GeoPoint2 getLocation() {
	return parseLocation(data);

    }

    private GeoPoint2 parseLocation(byte[] raw) {
	// The bytes are decoded with the default charset and split on '(', ';' and ')', so
	// "(48.1;11.5)" gives lat 48.1 and lon 11.5.
	String s = new String(raw);
	StringTokenizer tz = new StringTokenizer(s,"(;)");
	double lat=-1;
	double lon=-1;
	try {
	    if (tz.hasMoreTokens()) {
		lat = Double.parseDouble(tz.nextToken());
	    }
	    if (tz.hasMoreTokens()) {
		lon = Double.parseDouble(tz.nextToken());
	    }
	} catch (Exception e) {
	    Log2.logLine("Location DB Error "+e);
	}
	// Any coordinate left unparsed stays -1 and is still returned after logging, with altitude -1;
	// a real value of -1 is logged the same way.
	if (lat==-1 || lon==-1) {
	    Log2.logLine("Location DB Error");
	}
	return new GeoPoint2(lat,lon,-1);
    }

    @Override
    public String getIcon() {
	return "poi_wp.svg";
    }

    @Override
    public Poi getPoi() {
	return null;
    }

}
