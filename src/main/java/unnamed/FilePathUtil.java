package unnamed;

/**
 * A file path utility class wiht only the method stripFilePrefix(String)
 */

public class FilePathUtil {
	/**
	 * Returns the given file path without the file prefix.
	 */
	public static String stripFilePrefix(String filePath) {
		String result = filePath;
		if (result.startsWith("file:/")) {
			if (result.startsWith("file:///")) {
				result = result.substring(8);
			} else if (result.startsWith("file://")) {
				result = result.substring(7);
			} else {
				result = result.substring(6);
			}
		}
		return result;
	}
}
