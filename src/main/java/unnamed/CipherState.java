/*
 * Holds the working state of a keystream generator: a 4096-byte buffer with its read position, a
 * counter, a subkey number and three integer tables. toString renders every field as a multi-line
 * text dump for inspection.
 */
package unnamed;

class CipherState {
	int ksPos;
	int counter;
	int[] tValues = new int[520];
	int[] sValues = new int[265];
	int[] rValues = new int[20];
	byte[] ksBuffer = new byte[4096];
	int subkeyNr = 0;

	/**
	 * Appends a space after each value, so an empty array gives an empty string.
	 */
	private static String arrayToString(int[] data) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < data.length; i++) {
			sb.append(data[i] + " ");
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("subkeynr: " + subkeyNr + "\n\r");
		sb.append("counter : " + counter + "\n\r");
		sb.append("ks_pos  : " + ksPos + "\n\r");
		sb.append("ks_buf  :\n\r" + StringUtil.bytesToString(ksBuffer) + "\n\r");
		sb.append("t       :\n\r" + arrayToString(tValues) + "\n\r");
		sb.append("s       :\n\r" + arrayToString(sValues) + "\n\r");
		sb.append("r       :\n\r" + arrayToString(rValues) + "\n\r");
		return sb.toString();
	}
}
