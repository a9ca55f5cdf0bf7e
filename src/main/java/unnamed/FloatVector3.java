/*
 * Each constructor makes the new object the shared static instance and clears active and isZero;
 * the four-argument form sets isZero only when all three coordinates are zero and flag is false.
 * getInstance builds a default instance when none exists.
 */
package unnamed;

public class FloatVector3 {
	static FloatVector3 instance;
	static boolean active, isZero;
	float x, y, z;
	
	public FloatVector3(float x, boolean flag, float y, float z) {
		instance = this;
		isZero = active = false;
		if (x == 0 && !flag && y == 0 && z == 0) {
			isZero = true;
		}
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() {
		return x;
	}

	public boolean isActive() {
		return active;
	}
	
	public static FloatVector3 getInstance() {
		return (instance == null) ? new FloatVector3() : instance;
	}
	public FloatVector3() {
		instance = this;
		isZero = active = false;
	}
}
