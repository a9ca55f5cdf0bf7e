package unnamed;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

/**
 * A storage root the application folder can live on. Two entries are equal when their paths lead
 * to the same directory; realPath tells that the path is that directory's own (canonical) path.
 */
public class Archive {
	/** URI of the root, e.g. file:///storage/sdcard1/ */
	public String path;
	/** the root's timestamp, the measure the loader sorts and compares roots by */
	public long size;
	/** the application folder found on this root, or null */
	public String appPath;
	/** the root is the device's built-in (emulated) storage */
	public boolean systemArchive;
	public boolean realPath;

	private final String canonical;

	public Archive(String path, long size) {
		this.path = path;
		this.size = size;
		String file = toFilePath(path);
		this.canonical = canonicalOf(file);
		this.realPath = this.canonical.equals(stripSlash(file));
		File primary = Environment.getExternalStorageDirectory();
		this.systemArchive = primary != null && this.canonical.equals(canonicalOf(primary.getPath()));
	}

	private static String toFilePath(String uri) {
		String file = uri;
		if (file.startsWith("file://"))
			file = file.substring(7);
		// "file:///x" leaves "/x"; "file://localhost/x" is not used here
		return file;
	}

	private static String stripSlash(String s) {
		return s.length() > 1 && s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
	}

	private static String canonicalOf(String file) {
		try {
			return stripSlash(new File(file).getCanonicalPath());
		} catch (IOException e) {
			return stripSlash(file);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Archive && ((Archive) o).canonical.equals(canonical);
	}

	@Override
	public int hashCode() {
		return canonical.hashCode();
	}

	@Override
	public String toString() {
		return path;
	}
}
