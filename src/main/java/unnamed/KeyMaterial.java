// Stands in for the key of the licence requests' cipher (hidden key material): it holds no key and refuses, so no licence request is en- or decrypted.
package unnamed;

public class KeyMaterial {
	/**
	 * Always throws IllegalStateException with the no-licence message, whatever the seed.
	 */
	public static byte[] prepare(byte[] seed) {
		throw new IllegalStateException(AppStrings.ErrorNoLicenseFoundMessage);
	}
}
