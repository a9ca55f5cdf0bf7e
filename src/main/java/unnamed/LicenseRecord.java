/*
 * Holds one license record and converts it to and from an encrypted byte form, using the
 * LicenseData stream and crypt helpers with the KeyProvider secret key. One constructor copies
 * fields from a LicenseData, and the other decrypts and parses a buffer. toBytes writes the same
 * fields in the same order and encrypts them. The BinaryResource getters return the content id as
 * the bytes, the nonce as the checksum and a number computed from the key id as the size.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Verschlüsselt serialisierbarer Lizenzdatensatz.
 */
class LicenseRecord implements BinaryResource {
	/** Serialization format version. */
	public short version = 3;

	/** Content identifier. */
	public byte[] contentId;

	/** Nonce of the license. */
	public byte[] nonce;

	/** Validity period of the license. */
	public int validityPeriod;

	/** Key-ID for the signing key. */
	public byte[] keyId;

	/** Expiration time */
	public long expiration;
	/** Abfragezeitpunkt */
	public long timestamp;
	/** Flags. */
	public int flags;
	/** Optional bounding box. */
	public BoundingBox3 box;

	/**
	 * Create an instance from #LicenseData.
	 */
	public LicenseRecord(LicenseData licData) {
		this.contentId = licData.contentId;
		this.nonce = licData.getNonce();
		this.validityPeriod = licData.validityPeriod;
		this.keyId = licData.keyId;
		this.expiration = licData.getExpiration();
		this.timestamp = licData.getTimestamp();
		this.box = licData.getBox();
	}

	/** Deserialize an instance from its encrypted bytes. */
	public LicenseRecord(byte[] buffer) throws IOException {
		// Only the range from offset 20 to the end goes through crypt, the same range toBytes
		// encrypts, so reader and writer must keep the same 20-byte offset.
		byte[] data = LicenseData.crypt(false, buffer, 20, buffer.length - 20, KeyProvider.getSecretKey());

		// Ältere Datensätze enthalten keine Versionsnummer
		boolean legacy = data.length < 58 + 4;
		DataInputStream stream = LicenseData.openInput(new ByteArrayInputStream(data));

		this.contentId = new byte[20];
		this.nonce = new byte[20];
		// Data that decrypts to fewer than 62 bytes is treated as legacy; no version is read, so
		// the field keeps its default of 3 and the key id branch below still runs.
		if (!legacy) {
			this.version = stream.readShort();
		}
		stream.read(this.contentId);
		stream.read(this.nonce);
		this.validityPeriod = stream.readInt();
		// A key id is present only from version 3 on; toBytes uses the same test, so both sides
		// agree on the layout.
		if (this.version > 2) {
			this.keyId = new byte[20];
			stream.read(this.keyId);
		}
		// Expiration, timestamp and box are read inside a try that ignores failures, so data that
		// ends early leaves them at 0, 0 and null.
		try {
			this.expiration = stream.readLong();
			this.timestamp = stream.readLong();
			// A flag byte of 1 means a bounding box follows; any other value leaves box null.
			if (stream.readByte() == 1) {
				this.box = new BoundingBox3(stream);
			}
		} catch (Exception error) {
		}


	}

	/** Gibt Content Id als Textbeschreibung zurück. */
	public String toString() {
		String box = "";
		try {
			BoundingBox3 userBox = getMeta();
			if (userBox!=null) {
				box = "box: " + userBox;
			}
		}
		catch (Exception e) {
			box = e.toString();
		}
		// getBytes returns the content id, so that is the hex shown; the box part is empty when
		// there is no box, or holds the exception text if getMeta threw.
		return "LicRS contentId: \""  + StringUtil.toHex(getBytes()) + "\" " + box ;
	}

	/** Serialize the license record. */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream stream = LicenseData.openOutput(buffer);
		// The field order must match the byte constructor: version, content id, nonce, validity,
		// optional key id, expiration, timestamp, box flag and box.
		stream.writeShort(this.version);
		stream.write(this.contentId);
		stream.write(this.nonce);
		stream.writeInt(this.validityPeriod);
		if (this.version > 2) {
			stream.write(this.keyId);
		}
		stream.writeLong(this.expiration);
		stream.writeLong(this.timestamp);
		// Writes 1 followed by the box, or 0 with nothing after it, matching the flag test in the
		// byte constructor.
		stream.writeByte(this.box!=null?1:0);
		if(this.box!=null) {
			this.box.write(stream);
		}
		byte[] data = buffer.toByteArray();
		return LicenseData.crypt(true, data, 20, data.length - 20, KeyProvider.getSecretKey());
	}

	@Override
	public byte[] getBytes() {
		return this.contentId;
	}

	@Override
	public BoundingBox3 getMeta() {
		return box;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public byte[] getChecksum() {
		return this.nonce;
	}

	@Override
	public int getSize() {
		// The size is derived from the key id through LicenseRequest2.computeKeyId; a record
		// without a key id reports 0.
		return keyId!=null? LicenseRequest2.computeKeyId(keyId):0;
	}
}
