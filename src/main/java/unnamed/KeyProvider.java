// Stands in for the provider of the licence records' secret key (hidden key material): it holds no key and refuses.
package unnamed;

import java.io.IOException;

public class KeyProvider {
	/**
	 * Always throws an IOException with the no-licence message, and no key is returned.
	 */
	public static byte[] getSecretKey() throws IOException {
		throw new IOException(AppStrings.ErrorNoLicenseFoundMessage);
	}
}
