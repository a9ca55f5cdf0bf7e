/*
 * Stores a longitude/latitude rectangle as four doubles: min and max X for longitude, min and max
 * Y for latitude. It can be built from corners, from a centre plus a margin, from a binary stream,
 * or from CSV text. The binary form is four floats in the order minX, minY, maxX, maxY, so values
 * round-trip only to float precision. The CSV form stores thousandths of a degree as integers.
 * toCsv and the string constructor are the matching pair for that format.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BoundingBox3 
{

	private double fMaxY;
	private double fMinY;
	private double fMinX;
	private double fMaxX;

	public BoundingBox3(double westLongitude, double southLatitude,
	        double eastLongitude, double northLatitude){

		this.fMinX = westLongitude; // min_x
		this.fMinY = southLatitude; // min_y
		this.fMaxX  = eastLongitude; // max_x
		this.fMaxY  = northLatitude; // max_y
	}

	public static final BoundingBox3 EMPTY = null;

	/*
	 * Returns the upper left of the rectangular area.
	 */
	public GeoPoint2 getUpperLeft(){
		// The upper left corner is the northern latitude paired with the western longitude.
		// Altitude is set to 0.
		return(new GeoPoint2(this.fMaxY,this.fMinX,0));
	}

	/*
	 * Return the lower right of a rectangular area.
	 */
	public GeoPoint2 getLowerRight(){
		return(new GeoPoint2(this.fMinY,this.fMaxX,0));
	}

	public BoundingBox3(String data){
		parse(data); // Parse
	}

	/*
	 * Whether the given point lies inside this area.
	 */
	public boolean contains(GeoPoint2 position){
		double ly = position.getLatitude(); // latitude
		double lx = position.getLongitude(); // longitude
		// Edges count as inside, so a point exactly on any border is contained.
		return(this.fMinX<=lx && lx<=this.fMaxX && this.fMinY<=ly && ly<=this.fMaxY);
	}

	/*
	 * Whether both boxes cover the same area.
	 */
	public boolean sameAs(BoundingBox3 bb){
		// Compares the doubles exactly, with no tolerance, so boxes that went through different
		// float or fixed-point round trips may not match.
		return((this.fMinX==bb.fMinX) && (this.fMinY==bb.fMinY) &&
		(this.fMaxX==bb.fMaxX) && (this.fMaxY==bb.fMaxY));
	}

	/* constructor */ public BoundingBox3(DataInputStream input) throws IOException
    /*
     * Read from the input stream.
     */
	{
		// Reads in the same order that write emits: minX, minY, maxX, maxY.
		this.fMinX = input.readFloat();
		this.fMinY = input.readFloat();
		this.fMaxX = input.readFloat();
		this.fMaxY = input.readFloat();
	}

    public BoundingBox3(GeoPoint2 center, double buffer) {
        // Uses the same margin in degrees on both axes. For example, centre (lat 10, lon 20) with
        // buffer 1 gives X from 19 to 21 and Y from 9 to 11.
        this.fMinX = center.getLongitude() - buffer;
        this.fMaxX = center.getLongitude() + buffer;
        this.fMinY = center.getLatitude() - buffer;
        this.fMaxY = center.getLatitude() + buffer;
    }

    public void write(DataOutputStream outputStream) throws IOException
    /*
     * Write to the output stream.
     */
	{
		outputStream.writeFloat((float)this.fMinX);
		outputStream.writeFloat((float)this.fMinY);
		outputStream.writeFloat((float)this.fMaxX);
		outputStream.writeFloat((float)this.fMaxY);
	}

	private static int toFixed(double d) {
        // Scales to thousandths and adds 0.5 before the int cast truncates. For example, 12.3456
        // gives 12345.6 + 0.5 = 12346.1, which becomes 12346.
        return (int)((d * 1000.)+0.5);
    }
    
    private static double fromFixed(int f) {
        // Inverse of toFixed: 12346 becomes 12.346, so precision beyond three decimals is lost in
        // a CSV round trip.
        return ((double)f/1000.);
    }

	@Override
	public String toString() {
	    return this.fMinX + ", " + this.fMinY + ", " + this.fMaxX + ", " + this.fMaxY;
	}
	
	public String toCsv() {
	    StringBuffer sb = new StringBuffer();
	    sb.append(toFixed(this.fMinX)).append(",");
	    sb.append(toFixed(this.fMinY)).append(",");
	    sb.append(toFixed(this.fMaxX)).append(",");
	    sb.append(toFixed(this.fMaxY));
	    return sb.toString();
	}
	
	private void parse(String data) {
	    try {
	        // Expects four comma-separated integers in the order minX, minY, maxX, maxY. Fewer
	        // parts throw; a non-integer part fails in Integer.valueOf.
	        String[] raw = StringUtil.split(data, ',', 4);
	        if (raw.length < 4) {
	            throw new Exception("BoundingBox: Invalid String \""+data+"\"!");
	        }
	        this.fMinX = fromFixed(Integer.valueOf(raw[0]).intValue());
	        this.fMinY = fromFixed(Integer.valueOf(raw[1]).intValue());
	        this.fMaxX = fromFixed(Integer.valueOf(raw[2]).intValue());
	        this.fMaxY = fromFixed(Integer.valueOf(raw[3]).intValue());
	    } catch (Throwable th) {
			// Any parse failure reaches the constructor's caller unchanged, even though the
			// constructor declares no checked exception.
			throw sneakyThrow(th);
		}
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	    throw (T) thrown;
	}

	public double getMaxY() {
		return fMaxY;
	}

	public double getMinY() {
		return fMinY;
	}

	public double getMinX() {
		return fMinX;
	}

	public void setMinX(double minX) {
		fMinX = minX;
	}

	public double getMaxX() {
		return fMaxX;
	}

	public void setMaxX(double max_x) {
		fMaxX = max_x;
	}

	public void translate(double latDelta, double lonDelta) {
	    // Latitude delta moves the Y bounds and longitude delta moves the X bounds; the size of
	    // the box stays the same.
	    this.fMinY += latDelta;
	    this.fMaxY += latDelta;
	    this.fMinX += lonDelta;
	    this.fMaxX += lonDelta;
	}

	/**
	 * The arguments come as Y pair then X pair, and are reordered into the constructor's west,
	 * south, east, north order.
	 */
	public static BoundingBox3 of(double minY, double maxY, double minX, double maxX) {
	    return new BoundingBox3(minX, minY, maxX, maxY);
	}

}
