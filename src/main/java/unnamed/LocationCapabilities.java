/*
 * State queries for a location provider, plus two switches for extra sensors. After each call, a
 * switch reports whether the sensor actually delivers, which can differ from the state that was
 * asked for.
 */
package unnamed;

/**
 * What a location provider can report about itself and the sensors it can switch on beside the
 * position (orientation for the heading, pressure for the altitude).
 */
public interface LocationCapabilities {

	/** Whether the system has the provider switched on. */
	boolean isProviderEnabled();

	boolean isAvailable();

	boolean isSupported();

	boolean isStarted();

	/** Switches the orientation sensor; true when it now delivers. */
	boolean setSensorEnabled(boolean enabled);

	/** Switches the pressure sensor for the altitude; true when it now delivers. */
	boolean setAltitudeEnabled(boolean enabled);
}
