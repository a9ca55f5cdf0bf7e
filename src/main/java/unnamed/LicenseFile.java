// Stands in for the signed licence file (its signature check and key are hidden key material): it reads nothing from the file and every file is invalid.
package unnamed;

public class LicenseFile extends LicenseData {
	public String contentName;

	/**
	 * The buffer is never read, so every field keeps its default and contentId and contentName
	 * stay null.
	 */
	public LicenseFile(byte[] buffer) {
	}

	/** The signature cannot be checked here: no licence file is valid. */
	public boolean isValid() {
		return false;
	}

	public boolean hasLicense() {
		// Like isValid, this is false whatever the object holds.
		return false;
	}

	public String toString() {
		return "LicenseFile contentId: \"" + (contentId != null ? StringUtil.toHex(contentId) : "") + "\"";
	}
}
