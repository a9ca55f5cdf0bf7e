/*
 * Checked exception carrying the expected and the found version, with a message naming both and
 * the file path.
 */
package unnamed;

public class InvalidVersionException extends Exception {

	public int expectedVersion;
	public int actualVersion;
	
	public InvalidVersionException(String path, int expectedVersion, int actualVersion) {
		super("InvalidVersion: " + expectedVersion + "!=" + actualVersion + " file: " + path);
		this.expectedVersion = expectedVersion;
		this.actualVersion = actualVersion;
	}

}
