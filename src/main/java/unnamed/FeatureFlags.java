/*
 * Keeps one int of granted bits that only ever grows.
 */
package unnamed;

/**
 * Flag bits granted from the licence state; SessionManager.updateFlags sets them, they are never
 * cleared.
 */
public class FeatureFlags {

	private static int flags;

	public static void setFlag(int flag) {
		flags |= flag;
	}

	/** True when every bit of flag is set. */
	public static boolean hasFlag(int flag) {
		// flag may combine bits: with flags 5, hasFlag(4) is true and hasFlag(6) is false;
		// hasFlag(0) is always true.
		return (flags & flag) == flag;
	}
}
