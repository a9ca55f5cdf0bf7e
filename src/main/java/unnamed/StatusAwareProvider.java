/*
 * Four boolean queries report why no position arrives; requestEnable and requestPermission ask the
 * system to change the first two, each taking an instant flag and returning a boolean.
 */
package unnamed;

/**
 * A platform location provider that reports why it gives no position (switched off, not permitted,
 * no location, no background updates) and can ask the system to change that. Android's
 * LocationProvider2 doesn't; LocationTracker uses one only where the platform's provider is one.
 */
public interface StatusAwareProvider
{
	boolean requestEnable(boolean instant);

	boolean requestPermission(boolean instant);

	boolean isEnabled();

	boolean isPermitted();

	boolean isLocationMissing();

	boolean isBackgroundAllowed();
}
