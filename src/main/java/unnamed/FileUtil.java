package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A task on one file or URL: opens it (mode 1 reads, 2 appends, 3 writes it anew, 3|512 appends), hands the
 * stream to the subclass's step and closes it again. Runs in the caller's thread unless
 * threaded is set. Also the static file helpers (paths as plain paths or file:// URIs).
 */
public class FileUtil implements Runnable {

	/**
	 * Fixed per task; a task can be executed again, and each run reopens the stream.
	 */
	protected final String path;
	/** the open mode: 1 read, 2 append, 3 write anew, with 512 added append */
	protected final int streamContext;
	/**
	 * Holds the same mode as streamContext.
	 */
	protected final int listener;
	/**
	 * Set before execute to run perform on a new thread.
	 */
	public boolean threaded = false;
	/**
	 * Stays -1 for write modes, where no length is read.
	 */
	private long length = -1;

	/**
	 * Shared by all callers; maps a name to its base name until reset clears it.
	 */
	private static final Hashtable cachePaths = new Hashtable();

	public FileUtil(String path) {
		this(path, 1);
	}

	public FileUtil(String path, int mode) {
		this.path = path;
		this.streamContext = mode;
		this.listener = mode;
	}

	/**
	 * start, load, parse, write and decode are all alternative names for execute.
	 */
	public void start() {
		execute();
	}

	public void load() {
		execute();
	}

	public void parse() {
		execute();
	}

	public void write() {
		execute();
	}

	public void decode() {
		execute();
	}

	public void execute() {
		// In a thread nothing else can catch a failure, so it is logged there; in the caller's
		// thread it propagates unchanged.
		if (threaded) {
			new Thread() {
				public void run() {
					try {
						perform();
					} catch (Throwable t) {
						Log2.writeError("FileUtil " + path, t);
					}
				}
			}.start();
		} else {
			perform();
		}
	}

	public void run() {
		perform();
	}

	private void perform() {
		InputStream in = null;
		OutputStream out = null;
		HttpRequest http = null;
		try {
			// Archive entries are checked first and only for reading; a write to a .pk path falls
			// through to the plain-file branch.
			if (streamContext == 1 && isArchiveEntry(path)) {
				in = openInput(path);
			} else if (path.startsWith("http")) {
				// The http branch passes the mode to the request and records its content length.
				http = new HttpRequest();
				http.open(path, streamContext, true);
				length = http.getContentLength();
				in = http.openStream();
			} else if (path.startsWith("res:")) {
				byte[] data = readResource(path);
				if (data == null) {
					throw new IOException(path);
				}
				length = data.length;
				in = new java.io.ByteArrayInputStream(data);
			} else {
				File f = toFile(path);
				// Mode 1 reads; every other mode opens an output, creating missing parent folders
				// first.
				if (streamContext == 1) {
					length = f.length();
					in = new FileInputStream(f);
				} else {
					File dir = f.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					// Appends for mode 2 or when bit 512 is set, so 515 (3|512) appends and 3
					// truncates.
					out = new FileOutputStream(f, streamContext == 2 || (streamContext & 512) != 0);
				}
			}
			// perform opens either in or out, never both, so the default chain ends in copy doing
			// nothing; a subclass overrides a step to use the stream.
			process(in, out, this);
			if (out != null) {
				out.flush();
			}
		} catch (Throwable t) {
			// Checked exceptions leave unchanged without being declared, and onFinished is then
			// skipped.
			throw sneakyThrow(t);
		} finally {
			// Streams are closed before onFinished runs, so that hook always sees them closed.
			closeQuietly(in);
			closeQuietly(out);
			if (http != null) {
				http.close();
			}
		}
		onFinished();
	}

	/** The step on the open stream; each default hands on to the next name a subclass may write. */
	protected void process(InputStream in, OutputStream out, Object context) {
		handleStream(in, out, context);
	}

	protected void handleStream(InputStream in, OutputStream out, Object context) {
		processStream(in, out, context);
	}

	protected void processStream(InputStream in, OutputStream out, Object context) {
		parseResponse(in, out, context);
	}

	protected void parseResponse(InputStream in, OutputStream out, Object context) {
		writeStream(in, out, context);
	}

	protected void writeStream(InputStream in, OutputStream out, Object context) {
		printItems(in, out, context);
	}

	protected void printItems(InputStream in, OutputStream out, Object context) {
		dump(in, out, context);
	}

	protected void dump(InputStream in, OutputStream out, Object context) {
		pump(in, out, context);
	}

	protected void pump(InputStream in, OutputStream out, Object context) {
		transform(in, out, context);
	}

	protected void transform(InputStream in, OutputStream out, Object context) {
		consumeStream(in, out, context);
	}

	protected void consumeStream(InputStream in, OutputStream out, Object context) {
		copy(in, out, context);
	}

	/** The last step: copies the input to the output where both are open. */
	protected void copy(InputStream in, OutputStream out, Object context) {
		if (in != null && out != null) {
			copyStream(in, out);
		}
	}

	/** Called after the step finished without an error. */
	public void onFinished() {
	}

	/** Length of the opened file or content, -1 when not known. */
	public long length() {
		// length(), fileLength() and contentLength() all return the same field.
		return length;
	}

	public long fileLength() {
		return length;
	}

	public long contentLength() {
		return length;
	}

	// ---- static helpers ----

	public static File toFile(String path) {
		// an atlas's nav path is its file path behind an '@' (MapFile.getNavPath)
		if (path.startsWith("@")) {
			path = path.substring(1);
		}
		return new File(FilePathUtil.stripFilePrefix(path.replace('\\', '/')));
	}

	public static boolean exists(String path) {
		if (path == null) {
			return false;
		}
		if (path.startsWith("res:")) {
			// Resources are looked up on the class path, and http URLs always count as absent.
			return FileUtil.class.getResource(resourceName(path)) != null;
		}
		if (path.startsWith("http")) {
			return false;
		}
		return toFile(path).exists();
	}

	public static boolean fileExists(String path) {
		// Unlike exists, this is false for directories and checks only the file system.
		return path != null && isFile(path);
	}

	public static boolean isFile(String path) {
		return toFile(path).isFile();
	}

	public static boolean isDirectory(String path) {
		return toFile(path).isDirectory();
	}

	public static boolean canOpen(String path, FileConnection file) {
		// True only for a connection that is non-null, exists and is readable.
		return file != null && file.exists() && file.canRead();
	}

	public static long size(String path) {
		return toFile(path).length();
	}

	/** Size of a file, or of all files below a directory. */
	public static long sizeOf(String path) {
		return sizeOf(toFile(path));
	}

	private static long sizeOf(File f) {
		// A path that is not a directory, including a missing one, gives File.length, which is 0
		// for a missing file.
		if (!f.isDirectory()) {
			return f.length();
		}
		long sum = 0;
		File[] files = f.listFiles();
		// A directory that cannot be listed gives null here and adds nothing.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				sum += sizeOf(files[i]);
			}
		}
		return sum;
	}

	public static boolean delete(String path) {
		return path != null && toFile(path).delete();
	}

	public static boolean deleteFile(String path) {
		return delete(path);
	}


	/** Deletes the entry name inside the directory dir. */
	public static boolean deleteEntry(String dir, String name) {
		return delete(join(dir, name));
	}

	/** Deletes each path with all it holds, reporting every deleted file to the callback. */
	public static void deleteFiles(String[] paths, Callback2 callback) {
		for (int i = 0; i < paths.length; i++) {
			if (paths[i] != null) {
				deleteTree(toFile(paths[i]), callback);
			}
		}
		// onDone comes once, after every path has been handled, even when some deletes failed.
		if (callback != null) {
			callback.onDone();
		}
	}

	public static void deleteRecursive(String path, Callback2 callback) {
		deleteFiles(new String[] { path }, callback);
	}

	private static void deleteTree(File f, Callback2 callback) {
		// Children are deleted first because a directory can only be deleted once it is empty;
		// only successful deletes are reported.
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				deleteTree(files[i], callback);
			}
		}
		if (f.delete() && callback != null) {
			callback.onMessage(f.getPath());
		}
	}

	/**
	 * Copies the directory tree from into to, leaving out the top-level folder named skip (none
	 * when null); every copied file is reported to the callback, which is told when all is done.
	 */
	public static void copyTree(String from, String to, String skip, Callback2 callback) throws IOException {
		File[] files = toFile(from).listFiles();
		// The target is created even when from has no entries.
		mkdirs(to);
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// skip is compared only with the top-level names; a folder of that name deeper
				// down is still copied.
				if (skip == null || !files[i].getName().equals(skip)) {
					copyTree(files[i], new File(toFile(to), files[i].getName()), callback);
				}
			}
		}
		if (callback != null) {
			callback.onDone();
		}
	}

	private static void copyTree(File src, File dst, Callback2 callback) throws IOException {
		if (src.isDirectory()) {
			dst.mkdirs();
			File[] files = src.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					copyTree(files[i], new File(dst, files[i].getName()), callback);
				}
			}
		} else {
			copyFile(src.getPath(), dst.getPath());
			if (callback != null) {
				callback.onMessage(dst.getPath());
			}
		}
	}

	public static boolean mkdir(String path) {
		return toFile(path).mkdir();
	}

	public static boolean mkdirs(String path) {
		File f = toFile(path);
		return f.isDirectory() || f.mkdirs();
	}

	/**
	 * Renames path; a new name without '/' stays in the same directory. A name another file holds
	 * already fails with an IOException (the callers' failure path), the file's own name keeps it.
	 */
	public static boolean rename(String path, String newName) throws IOException {
		File from = toFile(path);
		// rename("maps/a.trk", "b.trk") gives "maps/b.trk"; a name with a separator is taken as a
		// full path.
		File to = newName.indexOf('/') < 0 && newName.indexOf('\\') < 0 ? new File(from.getParentFile(), newName) : toFile(newName);
		// Comparing canonical paths lets renaming a file to its own name pass the check.
		if (to.exists() && !to.getCanonicalFile().equals(from.getCanonicalFile())) {
			throw new IOException(to.getName() + " exists");
		}
		return from.renameTo(to);
	}

	public static boolean moveFile(String from, String to) throws IOException {
		File dst = toFile(to);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		// If the rename does not succeed, the file is copied and the source deleted, and the
		// result is that of the delete.
		if (rename(from, dst.getPath())) {
			return true;
		}
		copyFile(from, dst.getPath());
		return delete(from);
	}

	/** Copies a file; a target name without '/' lands in the source's directory. */
	public static void copyFile(String from, String to) throws IOException {
		File src = toFile(from);
		// Same rule as rename: copyFile("maps/a.trk", "b.trk") writes "maps/b.trk".
		File dst = to.indexOf('/') < 0 && to.indexOf('\\') < 0 ? new File(src.getParentFile(), to) : toFile(to);
		InputStream in = new FileInputStream(src);
		// The nested try closes the input even when the output cannot be opened.
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				copyStream(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Copies a class resource (res://name) or file to the path. */
	public static void writeFile(String source, String path) throws IOException {
		byte[] data = readBytes(source);
		// A missing resource gives null, which becomes an IOException here; a missing file already
		// throws inside readBytes.
		if (data == null) {
			throw new IOException(source);
		}
		File dst = toFile(path);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(dst);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static long copy(InputStream in, OutputStream out) {
		return copyStream(in, out);
	}

	public static long copyStream(InputStream in, OutputStream out) {
		try {
			byte[] buf = new byte[8192];
			long total = 0;
			int n;
			// read returns -1 at the end of the stream, which ends the loop; the total counts the
			// bytes written through the 8192-byte buffer.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				total += n;
			}
			out.flush();
			return total;
		} catch (Throwable t) {
			// An IOException leaves unchecked, so callers need not declare it but may still
			// receive it.
			throw sneakyThrow(t);
		}
	}

	/** The bytes of a file or of a class resource (res:/res://). */
	public static byte[] readBytes(String path) throws IOException {
		InputStream in;
		if (path.startsWith("res:")) {
			in = FileUtil.class.getResourceAsStream(resourceName(path));
			// A missing resource answers null, while a missing file throws FileNotFoundException.
			if (in == null) {
				return null;
			}
		} else {
			in = new FileInputStream(toFile(path));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copyStream(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The bytes of a class resource, null when there is none. */
	public static byte[] readResource(String path) {
		try {
			return readBytes(path.startsWith("res:") ? path : "res://" + path);
		} catch (IOException e) {
			return null;
		}
	}

	private static String resourceName(String path) {
		String name = path.startsWith("res://") ? path.substring(6) : path.substring(4);
		return name.startsWith("/") ? name : "/" + name;
	}

	/** A file in a .pk archive: "folder/name.pk/path/in/archive" (ArchiveCache reads it). */
	static boolean isArchiveEntry(String path) {
		// The marker must come after at least one character, as in "maps/x.pk/tiles/1.jpg".
		return path.indexOf(".pk/") > 0 || path.indexOf(".PK/") > 0;
	}

	/** A stream on a file, or on a file in a .pk archive. */
	public static InputStream openInput(String path) throws IOException {
		if (!isArchiveEntry(path)) {
			return new FileInputStream(toFile(path));
		}
		// A null from ArchiveCache is reported as FileNotFoundException for the whole path.
		InputStream in = ArchiveCache.open(path, null, 6);
		if (in == null) {
			throw new java.io.FileNotFoundException(path);
		}
		return in;
	}

	public static DescriptorReader readDescriptor(String path) throws IOException {
		DescriptorReader d = new DescriptorReader();
		InputStream in = openInput(path);
		try {
			// The stream is closed even when loading fails.
			d.loadFrom(in);
		} finally {
			in.close();
		}
		return d;
	}

	/** The lines of a text file; max > 0 keeps only the first max lines. */
	public static Vector readLines(String path, int max) throws IOException {
		Vector lines = new Vector();
		java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(openInput(path), "UTF-8"));
		try {
			String line;
			// max is checked before each read, so with max 2 exactly two lines are read and the
			// third is never touched.
			while ((max <= 0 || lines.size() < max) && (line = r.readLine()) != null) {
				lines.addElement(line);
			}
		} finally {
			r.close();
		}
		return lines;
	}

	public static Vector readList(String path, int max) throws IOException {
		return readLines(path, max);
	}

	/** The last count lines of a text file. */
	public static Vector readLastLines(String path, int count) throws IOException {
		// Reads the whole file and drops lines from the front; a count of 0 or less gives an empty
		// list.
		Vector lines = readLines(path, -1);
		while (lines.size() > count) {
			lines.removeElementAt(0);
		}
		return lines;
	}

	/**
	 * Adds to list the entries of dir whose names match pattern ("*" or "*.ext"), as file URIs;
	 * directories end with '/'.
	 */
	public static void collectFiles(String dir, ObjectArrayList list, String pattern) {
		File d = toFile(dir);
		String[] names = d.list();
		if (names == null) {
			return;
		}
		// Names are sorted, so the list order does not depend on the file system.
		java.util.Arrays.sort(names);
		// "*.gpx" keeps names ending in ".gpx" and "*" keeps everything; a pattern without '*' is
		// used as a suffix as it stands.
		String suffix = pattern.startsWith("*") ? pattern.substring(1) : pattern;
		for (int i = 0; i < names.length; i++) {
			if (!names[i].endsWith(suffix)) {
				continue;
			}
			File f = new File(d, names[i]);
			// A directory whose name matches the suffix is also listed, with a trailing '/'.
			list.append(FileConnection.toFileUri(f.getPath()) + (f.isDirectory() ? "/" : ""));
		}
	}

	/** Reports each file that is still missing to the callback. */
	public static void showMissingMapFiles(String[] files, Callback2 callback) {
		// Every non-null entry is reported. callback must not be null, and onDone is called even
		// for a null array.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i] != null) {
					callback.onMessage(files[i]);
				}
			}
		}
		callback.onDone();
	}

	/** The first of base, base.trk and base.gpx that exists, or null. */
	public static String findExisting(String base) {
		if (base == null) {
			return null;
		}
		// The plain name wins, then .trk comes before .gpx.
		String[] candidates = { base, base + ".trk", base + ".gpx" };
		for (int i = 0; i < candidates.length; i++) {
			if (fileExists(candidates[i])) {
				return candidates[i];
			}
		}
		return null;
	}

	/** The cache file's name for a resource name: its base name, kept once worked out. */
	public static String resolveCachePath(String name) {
		// For "tiles/map.png" the stored value is "tiles/map"; Hashtable rejects a null name.
		String p = (String) cachePaths.get(name);
		if (p == null) {
			p = stripExtension(name);
			cachePaths.put(name, p);
		}
		return p;
	}

	public static void reset() {
		cachePaths.clear();
	}

	// ---- path strings ----

	public static String normalize(String path) {
		String p = path.replace('\\', '/');
		int start = p.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int i;
		// Each pass removes one slash, so "a///b" needs two passes to become "a/b".
		while ((i = p.indexOf("//", start)) >= 0) {
			p = p.substring(0, i) + p.substring(i + 1);
		}
		return p;
	}

	/** The directory of a file path, normalized, ending with '/'. */
	public static String normalizePath(String filePath) {
		String p = normalize(filePath);
		// "a/b/c.txt" gives "a/b/", and a path with no '/' gives "".
		return p.substring(0, p.lastIndexOf('/') + 1);
	}

	public static String join(String dir, String name) {
		// An empty dir returns name unchanged, even with a leading '/'.
		if (dir == null || dir.length() == 0) {
			return name;
		}
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		// Trailing slashes collapse to one: join("a//", "/b") gives "a/b".
		while (dir.endsWith("//")) {
			dir = dir.substring(0, dir.length() - 1);
		}
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}

	public static String joinPath(String dir, String name) {
		return join(dir, name);
	}

	public static String combinePath(String dir, String name) {
		return join(dir, name);
	}

	public static String resolvePath(String root, String name) {
		return join(root, name);
	}

	public static String getFile(String dir, String name) {
		return join(dir, name);
	}

	/** The directory of a file URI (without the file name). */

	public static String getParent(String path) {
		String p = path.replace('\\', '/');
		// A trailing '/' is ignored, so "a/b/" and "a/b" both give "a"; a name without '/' gives
		// "".
		if (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		int i = p.lastIndexOf('/');
		return i < 0 ? "" : p.substring(0, i);
	}



	public static String getFileName(String path) {
		String p = path.replace('\\', '/');
		if (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		// getFileName("a/b/") gives "b", and a path without '/' is returned whole.
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/** The file name without its extension. */
	public static String getBaseName(String path) {
		return stripExtension(getFileName(path));
	}



	/** The extension with its dot (".trk"), "" when there is none. */
	public static String getSuffix(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		// A dot-file such as ".hidden" yields ".hidden" as its suffix.
		return dot < 0 ? "" : name.substring(dot);
	}


	/** The path without the extension of its file name. */
	public static String stripExtension(String path) {
		int slash = path.replace('\\', '/').lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		// The dot must follow the last separator: "maps.v2/file" stays as it is, while "a/b.c.d"
		// becomes "a/b.c".
		return dot > slash ? path.substring(0, dot) : path;
	}


	private static void closeQuietly(java.io.Closeable c) {
		// Close errors are dropped, so they cannot hide the step's own exception or stop the other
		// stream from closing.
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler accepts rethrowing
		// any Throwable undeclared; the return type only lets callers write throw in front of the
		// call.
		throw (T) thrown;
	}
}
