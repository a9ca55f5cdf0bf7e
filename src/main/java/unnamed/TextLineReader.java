/*
 * Turns characters from a Reader into lines, with one buffer holding the line in progress across
 * calls. readLine blocks until '\n' or the end of input. When a stream was given, receive reads
 * only while characters are ready or bytes are available, so a partial line stays in the buffer
 * for the next call. Both pass each character through accept and empty the buffer with take.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads text line by line from a Reader. A line ends at '\n' ("\r" is dropped); with a maximum
 * length a longer line is handed out in pieces of that length. Given the underlying stream,
 * receive() does not block: it returns null until a whole line has arrived.
 */
public class TextLineReader implements Closeable {
	private final Reader reader;
	private final InputStream stream;
	private final int maxLength;
	/**
	 * The line in progress outlives a receive call that returned null, so no characters are lost
	 * between calls.
	 */
	private final StringBuffer line = new StringBuffer();

	public TextLineReader(Reader reader) {
		this(reader, null, 0);
	}

	public TextLineReader(Reader reader, int maxLength) {
		this(reader, null, maxLength);
	}

	public TextLineReader(Reader reader, InputStream stream, int maxLength) {
		this.reader = reader;
		this.stream = stream;
		this.maxLength = maxLength;
	}

	public TextLineReader(InputStream in) {
		// The InputStreamReader decodes with the platform default charset.
		this(new InputStreamReader(in));
	}

	/**
	 * The next line, or null at the end of the input (a last line without '\n' is returned first).
	 */
	public String readLine() throws IOException {
		while (true) {
			int c = reader.read();
			if (c < 0) {
				if (line.length() == 0) {
					return null;
				}
				return take();
			}
			if (accept((char) c)) {
				return take();
			}
		}
	}

	/**
	 * The next line; without a stream as readLine(), with one only what has arrived is read, and
	 * null is returned while no whole line is there.
	 */
	public String receive() throws IOException {
		if (stream == null) {
			return readLine();
		}
		// ready() covers characters the reader can give without blocking; available() covers bytes
		// still waiting in the stream.
		while (reader.ready() || stream.available() > 0) {
			int c = reader.read();
			if (c < 0) {
				return line.length() == 0 ? null : take();
			}
			if (accept((char) c)) {
				return take();
			}
		}
		return null;
	}

	public void close() throws IOException {
		reader.close();
	}

	/** Adds a character; true when the line is complete. */
	private boolean accept(char c) {
		if (c == '\n') {
			return true;
		}
		// A '\r' is dropped wherever it appears, not only before '\n'.
		if (c != '\r') {
			line.append(c);
		}
		// Splits long lines: with maxLength 3, "abcdefg\n" gives "abc", "def" and "g". A maxLength
		// of 0 or less turns splitting off.
		return maxLength > 0 && line.length() >= maxLength;
	}

	private String take() {
		String s = line.toString();
		line.setLength(0);
		return s;
	}
}
