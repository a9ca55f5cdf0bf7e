/*
 * Caches, per feature index, whether the license manager holds a licence for that feature. init
 * reads the answers, and isUnlocked calls it lazily when nothing is cached. reset and shutdown
 * both drop the cache, and reset also tells the manager to reset. Every method synchronizes on the
 * class, and the answer array is always replaced whole.
 */
package unnamed;

/**
 * The features unlocked by a stored licence, in LicenseManager's order: 0 the Pro version,
 * 1 the tour service, 2 the product DEVICE_ID_3. Asked once after the licences are loaded;
 * without a licence a feature stays locked.
 */
public class FeatureCheck {

	private static final ItemList3[] features = { InputDeviceIds.DEVICE_ID_1,
		InputDeviceIds.DEVICE_ID_2, InputDeviceIds.DEVICE_ID_3 };

	private static boolean[] unlocked;

	public static synchronized void init() {
		boolean[] state = new boolean[features.length];
		LicenseManager manager = LicenseManager.getInstance();
		// With no manager, every feature stays false.
		if (manager != null) {
			for (int i = 0; i < features.length; i++)
				state[i] = manager.hasLicenseForContent(features[i]);
		}
		// The array is filled before it is published, so isUnlocked never sees a half-filled
		// answer.
		unlocked = state;
	}

	public static synchronized boolean isUnlocked(int feature) {
		if (unlocked == null)
			init();
		// An index outside 0..2 answers false rather than throwing.
		return feature >= 0 && feature < unlocked.length && unlocked[feature];
	}

	/** forgets the answers, so the licences are asked again (after a major update) */
	public static synchronized void reset() {
		unlocked = null;
		LicenseManager manager = LicenseManager.getInstance();
		if (manager != null)
			manager.reset2();
	}

	public static synchronized void shutdown() {
		unlocked = null;
	}
}
