/*
 * Holds a byte payload together with a timestamp; callers set and read both public fields
 * directly.
 */
package unnamed;

class CachedData {

	public long timestamp;
	
	public byte[] data;

}
