/*
 * Answers volume size and free space for any path, even one that does not exist yet, by walking up
 * to the nearest existing folder.
 */
package unnamed;

import java.io.File;

/**
 * Figures of the storage volume a path lies on, and a short id for a path.
 */
public class FileTime {

	/** The capacity in bytes of the volume holding path (0 when it cannot be read). */
	public static long getTimestamp(String path) {
		return existing(path).getTotalSpace();
	}

	/** The bytes still free for the app on the volume holding path. */
	public static long getFreeSpace(String path) {
		return existing(path).getUsableSpace();
	}

	/** A stable id for a path: its hash as unsigned hex. */
	public static String hashPath(String path) {
		// toHexString treats the hash as unsigned, so a hash of -1 gives "ffffffff"; different
		// paths can share a hash.
		return Integer.toHexString(path.hashCode());
	}

	// the path itself, or the nearest parent that exists
	private static File existing(String path) {
		File f = new File(FilePathUtil.stripFilePrefix(path));
		// For "/sd/maps/new/x.map" with only "/sd/maps" present, the loop stops at "/sd/maps".
		while (f != null && !f.exists()) {
			f = f.getParentFile();
		}
		// If no ancestor exists, the root is used.
		return f != null ? f : new File("/");
	}
}
