/*
 * Wrapper whose two static methods pass through to the MIDlet file storage record stores, while
 * every instance method does nothing or returns -1 or null.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class PlatformApi {
	public static void openUrl(String url) {

		// Deletes the record store named by the given string.
		MIDlet.fileStorage.deleteRecordStore(url);

	}

	public static PlatformApi getInstance(String url, boolean clear) {
		// Returns what openRecordStore gives for that name, passing the flag through unchanged.
		return MIDlet.fileStorage.openRecordStore(url, clear);
	}

	public void close() {

	}

	public String getName() {

		return null;
	}

	public int getStatus() {

		return -1;
	}

	public void setListener(CellListener conn) {

	}

	public int read(byte[] bs, int i, int j) {

		return -1;
	}

	public void setFlags(int i) {

	}

	public int getPropertyValue(int id) {

		return -1;
	}

	public int write(int i, byte[] bs, int j) {

		return -1;
	}

	public byte[] readBlock(int i) {

		return null;
	}

	public void writeBlock(int i, byte[] bs, int j, int k) {

	}

	public Controllable openConnection(ConnectionTarget ct, ByteComparator bc, boolean flag) {

		return null;
	}

}
