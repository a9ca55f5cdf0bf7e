package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads key=value lines (as DescriptorReader.saveTo writes them) from a UTF-8 stream.
 */
public class PairReader {
	private final InputStream in;

	public PairReader(InputStream in) {
		this.in = in;
	}

	/**
	 * The next pair as {key, value}; blank lines, lines starting with '#' and lines without '='
	 * are skipped. Null at the end of the stream.
	 */
	public String[] readPair() throws IOException {
		String line;
		while ((line = readLine()) != null) {
			String trimmed = line.trim();
			if (trimmed.length() == 0 || trimmed.charAt(0) == '#') {
				continue;
			}
			int eq = line.indexOf('=');
			if (eq < 0) {
				continue;
			}
			return new String[] { line.substring(0, eq).trim(), line.substring(eq + 1) };
		}
		return null;
	}

	private String readLine() throws IOException {
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		int c = in.read();
		if (c < 0) {
			return null;
		}
		while (c >= 0 && c != '\n') {
			if (c != '\r') {
				buf.write(c);
			}
			c = in.read();
		}
		return new String(buf.toByteArray(), "UTF-8");
	}
}
