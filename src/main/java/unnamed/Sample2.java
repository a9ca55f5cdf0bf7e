/*
 * Mutable holder for one sample's time, speed, distance, point, heading, altitude and two flags.
 */
package unnamed;

class Sample2 {
	double time;
	float speed;
	double distance;
	ServiceEntry point;
	boolean valid;
	boolean flagged;
	float heading;
	float altitude;
	 
	@Override
	public String toString() {
		return "\n"+altitude+":" + speed + " / "+heading+" "+flagged;
	}
}
