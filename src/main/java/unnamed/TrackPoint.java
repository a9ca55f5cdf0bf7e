package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * A point that adds attribute information to a position in the form of
 * a ScriptCommand.
 */
public class TrackPoint extends GeoPoint2 {
	public int type;
	public long time=0;
	public ScriptCommand attributes=null;
	// Grid location of this point.
	public int gridX=-1, gridY=-1;
	
	public TrackPoint() {
		super(0,0, -1);
	}
	
	public TrackPoint(DataInputStream stream) throws IOException 
	{
		super(0,0, -1);
		readFields(stream);
	}
	
	// Helper for string split method.
	private static String [] parts=new String[6];
	
	/**
	 * Creates a new point from its string representation.
	 * @param str A string of the form "v;a1=123;a2=456", where the semicolon followed
	 * 	by attribute declarations is optional. 
	 * @param doc Set this as the document attribute or null.
	 */
	public TrackPoint(String str, String doc) {
		super(true);
		if (str == null) {
			throw new IllegalArgumentException(AppStrings.ErrorTrackPointStringNullMessage);
		}
		// First split the vector
		int x=1+StringUtil.split(str, ';', parts);
		if (parts.length <= 0) {
			throw new IllegalArgumentException(StringUtil.format(AppStrings.ErrorTrackPointNotFoundMessage, new String[]{str}));
		}
		str = StringUtil.unescape(parts[0]);
		
		// x greater than 1 means a semicolon was found, so fields from index 1 on are attributes.
		if (x > 1) {
			// Parse attributes 
			this.attributes=ScriptCommand.fromArgsRange(parts, x, 1);
			if (this.attributes != null) {
				this.attributes.name = doc;
			}	
		}
		// Split coordinates.
		int n=1 + StringUtil.split(str, ',', parts);
		// Two to four fields are accepted: lat,lon with optional alt and time; for example
		// "48.1,11.5,520,1700000000" gives n=4.
		if (n < 2 || n > 4) {
			throw new IllegalArgumentException(StringUtil.format(
				AppStrings.ErrorTrackPointVectorMessage, new String[]{parts[0]}));
		}
		// Parse vector components.
		setLat(GeoMath.parseDouble(parts[0]));
		setLon(GeoMath.parseDouble(parts[1]));
		// An altitude of -1 marks an unknown altitude, as in the other constructors.
		setAlt(-1);
		if (n > 2) {
			setAlt(GeoMath.parseFloat(parts[2]));
		}
		// Parse time component.
		if (n > 3) {
			// The time field is read as seconds, the unit this class keeps in time.
			this.time = Long.parseLong(parts[3]);
		}
	}
	
	/**
	 * Copies the given position into a new point.
	 * @param v the position to copy; if it is a TrackPoint, its time is copied too.
	 * @param attr A string of the form "key=value;key2=value2" to assign to the point.
	 * @param doc the document to assign to the point.
	 */
	public TrackPoint(GeoPoint2 v, String attr, String doc, long timestamp) {
		super(0,0, -1);
		copyFrom(v);
		this.time = timestamp;
		parseAttributes(attr);
		// Set attributes from given values.
		if (this.attributes != null) {
			this.attributes.name = doc;
		}	
	}

	/**
	 * Copies the given position into a new point.
	 * @param v the position to copy.
	 * @param attr A string of the form "key=value;key2=value2" to assign to the point.
	 * @param doc the document to assign to the point.
	 */
	public TrackPoint(GeoPoint2 v, String attr, String doc) {
		// The time defaults to now in seconds; a TrackPoint source then overrides it with its own
		// time.
		this(v, attr, doc, System.currentTimeMillis() / 1000);
		if(v instanceof TrackPoint) {
			this.time = ((TrackPoint) v).time;
		}
	}

	/**
	 * Parses the given attribute string into a ScriptCommand and assigns it
	 * to the attributes field.
	 */
	public void parseAttributes(String attr) {
		if (attr != null) {
			// Split all attributes into an array.
			String []parts=StringUtil.splitAll(attr, ';', -1);
			// Create new command with attributes.
			this.attributes=ScriptCommand.fromArgs(
				parts, 0);
		}
	}
	
	public static TrackPoint fromString(String s) {
		TrackPoint point = new TrackPoint();
		point.attributes = ScriptCommand.parse(s);
		return point;
	}
	
	private void readFields(DataInputStream stream) throws IOException {
		// Bit 31 of p1 flags attributes after the fixed fields, and bit 31 of p2 flags altitude
		// and time; both are cleared before scaling, so coordinates are non-negative.
		int p1 = stream.readInt();	// Contains lat in 1/5000000 degree
		int p2 = stream.readInt();	// Contains lon in 1/5000000 degree
		int altitude = -1;
		// The altitude and time block must be read before the attributes because it comes first in
		// the stream.
		if ((p2 & 0x80000000) != 0) {
			altitude = stream.readShort();
			time = stream.readInt();
			p2 &= 0x7fffffff;	// Clear bit.
		}
		if ((p1 & 0x80000000) != 0) {
			attributes=ScriptCommand.read(stream);
			p1 &= 0x7fffffff;
		}
		// Stored units are 1/5000000 degree, so 250000000 becomes 50.0 degrees.
		setLat((double) p1 / 5e6);
		setLon((double) p2 / 5e6);
		setAlt(altitude);
	}

	/**
	 * Returns the string representation of this point followed by its attributes.
	 * @param format if set to 2 or 3, lat/lon, or lat/lon/alt will be returned.
	 */
	public String toFormattedString(int format) {
		StringBuffer s=new StringBuffer();
		switch(format) {
		case 2:
			s.append("(" + getLat() + "," + getLon() + ")");
			break;
		case 3:
			s.append("(" + getLat() + "," + getLon() + "," + getAlt() + ")");
			break;
		default:
			s.append("(" + getLat() + "," + getLon() + "," + getAlt() + "," + time + ")");
		break;
		}
		if (this.attributes != null) {
			s.append(";");
			s.append(attributes.toString());
		}
		return s.toString();
	}
	
	// /////////////////////////////////////////////////////////////////////
	// Getters and setters
	// /////////////////////////////////////////////////////////////////////

	/**
	 * Returns the time assigned to this point or 0.
	 */
	public long getTimeMillis() {
		// The time is kept in seconds, so it is scaled here; 1700000000 s becomes 1700000000000
		// ms.
		return time * 1000;
	}
	
	/**
	 * Sets the timestamp to the time specified in milliseconds. Note that 
	 * this class stores the timestamp in seconds instead of milliseconds.
	 */
	public void setTimeMillis(long millis) {
		// Sub-second precision is dropped by this integer division.
		time = millis / 1000;
	}
	
	public Date getDate() {
		return new Date(time * 1000L);
	}

	/**
	 * @return the attributes
	 */
	public ScriptCommand getAttributes() {
		return attributes;
	}
	
	/**
	 * Queries the user attribute array for an attribute with the given index.
	 * @param index Numeric id of the user attribute.
	 * @return Null if there is no such attribute.
	 */
	public String getAttribute(int index) {
		return attributes == null ? null : attributes.get(index);
	}

	/**
	 * Returns the document identifier assigned to this point or null.
	 */
	public String getDocument() {
		String doc = getAttribute(0);
		// Attribute 0 holds the document when it starts with "doc="; getName then reads the name
		// from attribute 1.
		if (doc != null && doc.startsWith("doc=")) {
			return doc.substring(4);
		}
		return null;
	}
	
	/**
	 * Returns the display name assigned to this point or a default name.
	 */
	public String getName() {
		String name = getAttribute(0);
		// Without a document prefix, attribute 0 is itself the name, which may be null.
		if (name == null || !name.startsWith("doc=")) {
			return name;
		}
		name = getAttribute(1);
		if (name == null) {
			// Fall back to a default name.
			name = AppStrings.PressKeyForDetailsHint;
		}
		return name;
	}
	
	public boolean hasAttributes() {
		return this.attributes != null;
	}
	
	public boolean isPublic() {
		// A clear bit 0 means public; a point without attributes is never public.
		return this.attributes != null && (this.attributes.flags & 1) == 0;
	}

	public boolean isEditable() {
		return this.attributes != null && (this.attributes.flags & 2) == 0;
	}
	
	/**
	 * Returns true if any of the given flag bits is set.
	 */
	public boolean hasFlag(int flag) {
		return this.attributes != null && (this.attributes.flags & flag) != 0;
	}

	/**
	 * Returns true if flag bit 2 is set.
	 */
	public boolean isHidden() {
		return hasFlag(2);
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(ScriptCommand attributes) {
		this.attributes = attributes;
	}
	
	/**
	 * @param column
	 * @param row
	 */
	public void setGrid(int column, int row) {
		this.gridX = column;
		this.gridY = row;
	}
	
	/**
	 * Compares the grid location of this point with the one of the given point.
	 */
	public int compareGrid(TrackPoint we) {
		// The squared grid distance is returned, so 0 means the same cell and the sign carries no
		// order.
		return GeoMath.squaredDistance(this.gridX, this.gridY, 
				we.gridX, we.gridY);
	}
	
	/**
	 * Widens the track's start corner (north-west: larger latitude, smaller longitude) to take in
	 * the point; true when the corner moved.
	 */
	public boolean updateMin(GeoPoint2 p) {
		boolean moved = false;
		if (p.getLatitude() > getLatitude()) { setLatitude(p.getLatitude()); moved = true; }
		if (p.getLongitude() < getLongitude()) { setLongitude(p.getLongitude()); moved = true; }
		return moved;
	}

	/**
	 * Widens the track's end corner (south-east: smaller latitude, larger longitude) to take in
	 * the point; true when the corner moved.
	 */
	public boolean updateMax(GeoPoint2 p) {
		boolean moved = false;
		if (p.getLatitude() < getLatitude()) { setLatitude(p.getLatitude()); moved = true; }
		if (p.getLongitude() > getLongitude()) { setLongitude(p.getLongitude()); moved = true; }
		return moved;
	}
}
