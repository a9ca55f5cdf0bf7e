package unnamed;

/** Used to store binary data. */
class ByteData {
	/**
	 * Raw bytes; may be null until assigned.
	 */
	byte[] data;
}
