package unnamed;

/**
 * State of the accelerometer listener: the display rotation last read and the receiver of the axes
 * remapped to it.
 */
public class SensorState {

	public static int rotation;

	public static Vector3Consumer accelerationListener;
}
