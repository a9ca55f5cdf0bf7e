/*
 * Two-component double vector with components named lat and lon; add, subtract and scale return
 * new instances, while dot and lengthSquared give sums of products.
 */
package unnamed;

public class Vector2 {
    public double lat, lon;

    public Vector2(GeoPoint v) {
	this.lat = v.getLatitude();
	this.lon = v.getLongitude();
    }

    /**
     * x becomes lat and y becomes lon.
     */
    public Vector2(double x, double y) {
	this.lat = x;
	this.lon = y;
    }

    @Override
    public String toString() {
        return lat+":"+lon;
    }

    public double lengthSquared() {
	return lat*lat+lon*lon;
    }

    public Vector2 subtract(Vector2 term2) {
	return new Vector2(lat-term2.lat,lon-term2.lon);
    }

    public Vector2 add(Vector2 term2) {
	return new Vector2(lat+term2.lat, lon+term2.lon);
    }

    public double dot(Vector2 term2) {
	return lat*term2.lat+lon*term2.lon;
    }

    public Vector2 scale(double factor) {
	return new Vector2(lat*factor,lon*factor);
    }

    @Override
    public boolean equals(Object o) {
	Vector2 point = (Vector2)o;
	return lat == point.lat && lon == point.lon;
    }
    
    @Override
    public int hashCode() {
	// Truncates each component to int before XOR, so 48.7 and 9.2 give 48 ^ 9 = 57.
	return ((int)lat ^ (int)lon);
    }
}
