// Stands in for the licence data and its record cipher (hidden key material): it holds no key and decrypts nothing, crypt refuses every record.
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LicenseData extends CryptoUtil {
	/**
	 * Printed in hex by LicenseFile.toString, which shows empty quotes when it is null.
	 */
	public byte[] contentId;
	public int validityPeriod;
	public byte[] keyId;
	/**
	 * These protected fields have only getters here and nothing in this class assigns them, so
	 * they keep their defaults (null, 0) unless a subclass sets them.
	 */
	protected byte[] nonce;
	protected long expiration;
	protected long timestamp;
	protected BoundingBox3 box;

	public byte[] getNonce() {
		return nonce;
	}

	public long getExpiration() {
		return expiration;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public BoundingBox3 getBox() {
		return box;
	}

	/** No key is held here: no licence record is en- or decrypted. */
	public static byte[] crypt(boolean encrypt, byte[] data, int off, int len, byte[] key) throws IOException {
		// Every call ends in this IOException whatever the arguments, so a caller always takes its
		// error path, with the no-license message as the exception text.
		throw new IOException(AppStrings.ErrorNoLicenseFoundMessage);
	}

	/**
	 * Delegates to the inherited asDataInput helper; openOutput does the same with asDataOutput.
	 */
	public static DataInputStream openInput(InputStream in) {
		return asDataInput(in);
	}

	public static DataOutputStream openOutput(OutputStream out) {
		return asDataOutput(out);
	}
}
