package unnamed;

/**
 * Represents a point with extended location information - information of accuracy is provided.
 */
public class LocationWithAccuracy extends GeoPoint4{
	
	/**
	 * Accuracy value on horizontal plane, 0 when not set
	 */
	private float horizontalAccuracy;
	
	/**
	 * Accuracy value on vertical plane, 0 when not set
	 */
	private float verticalAccuracy;

	/**
	 * Default constructor placing this coordinate object to given 
	 * geo-location. 
	 *   
	 * @param latitude    Latitude coordinate
	 * @param longitude   Longitude coordinate
	 * @param altitude    Altitude coordinate
	 * @param horizontalA Horizontal accuracy (in meters) or
	 *                    a negative value if not available
	 * @param verticalA   Vertical accuracy (in meters) or
	 *                    a negative value if not available
	 */
	public LocationWithAccuracy(		
			float latitude,    // Latitude coordinate
			float longitude,  // Longitude coordinate
			float altitude,   // Altitude coordinate
			float horizontalA,
			float verticalA) {
		// Negative accuracies mean not available and are skipped, so those fields stay 0.
		super(latitude, longitude, altitude);
		
		if (horizontalA >= 0) { 
			setHorizontalAccuracy(horizontalA);
		}
		
		if (verticalA >= 0) {
			setVerticalAccuracy(verticalA);
		}
	}
	

	/**
	 * 
	 * @return Horizontal accuracy of this coordinate in meters
	 */
	public float getHorizontalAccuracy() {
		return horizontalAccuracy;
	}
	
	/**
	 * 
	 * @return Vertical accuracy of this coordinate in meters
	 */
	public float getVerticalAccuracy() {
		return verticalAccuracy;
	}
	

	/**
	 * @param horizontalAccuracy the horizontalA to set
	 */
	public void setHorizontalAccuracy(float horizontalAccuracy) {
		// Zero is accepted; only negative values throw.
		if (horizontalAccuracy<0) {
			throw new IllegalArgumentException("Horizontal accuracy has to be larger than 0, it was set to: " + horizontalAccuracy);
		}
		this.horizontalAccuracy = horizontalAccuracy;
	}


	/**
	 * @param verticalAccuracy the verticalA to set
	 */
	public void setVerticalAccuracy(float verticalAccuracy) {
		if (verticalAccuracy<0) {
			throw new IllegalArgumentException("Vertical accuracy has to be larger than 0, it was set to: " + verticalAccuracy);
		}
		this.verticalAccuracy = verticalAccuracy;
	}

}
