// Stands in for the decoder of a licence's file key (hidden key material): it holds no key and decodes nothing, so no licence-protected file is opened.
package unnamed;

import java.io.IOException;

public class KeyDecoder {
	/**
	 * Always throws an IOException with the no-licence message, so callers take their failure path
	 * without a decoded result.
	 */
	public static byte[] decodeChecksum(byte[] checksum) throws IOException {
		throw new IOException(AppStrings.ErrorNoLicenseFoundMessage);
	}
}
