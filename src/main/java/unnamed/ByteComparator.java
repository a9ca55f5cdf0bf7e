/*
 * Callback contract that compares two byte arrays and reports the outcome as an int.
 */
package unnamed;

public interface ByteComparator {
	public int compare(byte[] a, byte[] b);
}
