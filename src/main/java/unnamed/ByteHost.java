package unnamed;

// resource held in a byte array
public class ByteHost extends ResourceHost {
	private byte[] bytes;

	/**
	 * Keeps the given array itself, not a copy, and uses fn as the address.
	 */
	public ByteHost(byte[] b, String fn) {
		bytes = b;
		address = fn;
	}

}
