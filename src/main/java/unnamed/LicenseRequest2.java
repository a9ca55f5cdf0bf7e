/*
 * Decodes a fixed binary request record from a stream into public fields. Helpers test for a
 * non-empty signature, derive an int key id from key bytes and run a keystream cipher over a
 * buffer in place. The byte-array fields stay null until readFromStream has run.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LicenseRequest2 extends CryptoUtil
{
	public int protocolVersion;
	public int expiry;
	public byte flags;
	public byte kind;
	public int deviceId;
	public String deviceName;
	public byte[] challenge;
	public byte[] signature;
	public byte[] keyId;
	public int checksum;

	protected LicenseRequest2() {
		protocolVersion = 30001;
		expiry = 0;
		flags = 0;
		kind = 0;
		deviceId = 0;
		deviceName = "";
		challenge = null;
		signature = null;
		keyId = null;
		checksum = 0;
	}

	/**
	 * True only when the signature exists and holds at least one non-zero byte; an all-zero array
	 * counts as unsigned.
	 */
	public boolean hasSignature()
	{
		boolean result = false;
		if ( signature != null ) {
			for (int i = 0; i < signature.length; i++) {
				if (this.signature[i] != 0) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public int getKeyIdValue() {
		return computeKeyId( keyId );
	}

	/**
	 * Multiplies the int read at offset 0 by 256, so its top byte overflows away, then adds the
	 * array's last byte as an unsigned 0-255 value.
	 */
	public static int computeKeyId(byte[] data)
	{
		int key = CryptoUtil.readIntAt( data, 0 );

		key *= 256;
		key += (data[ data.length - 1] & 0xFF);

		return key;
	}

	protected void readFromStream(InputStream in) throws IOException
	{
		try
		{
			// Wire order: short version, int expiry, flag byte, kind byte, int device id, UTF
			// name, three 20-byte arrays, then an int checksum.
			DataInputStream is = asDataInput( in );
			this.protocolVersion = is.readShort();
			this.expiry = is.readInt();
			this.flags = is.readByte();
			this.kind = is.readByte();
			this.deviceId = is.readInt();

			// Fresh arrays on each call replace any left over from an earlier read.
			this.challenge = new byte[20];
			this.signature = new byte[20];
			this.keyId = new byte[20];

			this.deviceName = is.readUTF();
			is.read( this.challenge );
			is.read( this.signature );
			is.read( this.keyId );
			this.checksum = is.readInt();
		}
		catch (Exception ex) {
			// thrown unchecked, as only IOException is declared
			throw rethrow( new Exception("LicenseRequest.fromStream " + ex) );
		}
	}

	/**
	 * Works on data in place and returns that same array; iv is not used. decrypt selects
	 * applyXor, otherwise encode runs.
	 */
	public static byte[] crypt(boolean decrypt, byte[] data, int off, int len, byte[] iv)
	{
		byte[] key = KeyMaterial.prepare( new byte[20] );

		KeyStreamCipher ciphers = new KeyStreamCipher();
		ciphers.initKey( key, 0 );

		if ( decrypt )
			ciphers.applyXor(data, off, len);
		else
			ciphers.encode(data, off, len);

		return data;
	}

	/**
	 * Casting to the inferred Throwable type lets a checked exception escape without a throws
	 * clause; the RuntimeException return type lets callers write "throw rethrow(...)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
