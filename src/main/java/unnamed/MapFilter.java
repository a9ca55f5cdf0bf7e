/*
 * Holds a product id as raw bytes, given directly or as a hex string, along with a cached licence
 * state.
 */
package unnamed;

/**
 * A product key: the 20 bytes of its forty-digit hex id. A map or view that needs a product
 * names it by such a key; product lists are filtered by it.
 */
public class MapFilter {
	public byte[] contentId;
	/** cached licence state: 0 not checked, 1 no licence, 2 licensed */
	public int licenseStatus;

	public MapFilter(byte[] contentId) {
		this.contentId = contentId;
	}

	public MapFilter(String hexId) {
		this(toBytes(hexId));
	}

	private static byte[] toBytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

}
