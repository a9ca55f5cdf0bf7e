/*
 * Loads one file into the target DescriptorReader through loadFrom after checking the owner's
 * cancel flag. With a null owner the check is skipped and the file is always read.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a descriptor file (name=value lines, as map.mf) that a download brought in into a
 * DescriptorReader.
 */
public class DescriptorParser {
	private final MapDownloader owner;
	private final String path;
	private final DescriptorReader target;

	public DescriptorParser(MapDownloader owner, String path, DescriptorReader target) {
		this.owner = owner;
		this.path = path;
		this.target = target;
	}

	/** nothing is read once the download was cancelled */
	public void parse() throws IOException {
		if (owner != null && owner.isCancelled())
			return;
		// A missing file makes the FileInputStream constructor throw FileNotFoundException, which
		// reaches the caller as an IOException.
		InputStream in = new FileInputStream(FileUtil.toFile(path));
		try {
			target.loadFrom(in);
		} finally {
			// Closed even when loadFrom throws, and the exception still reaches the caller.
			in.close();
		}
	}
}
