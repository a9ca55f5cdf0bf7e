/*
 * Forwards each read, skip, available and close call to the stream held in input, which is given
 * at construction or replaced later with setStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passes every read on to the stream set last with setStream, so a subclass can swap the stream
 * it reads from (as ResourceStream reopens its file).
 */
public class InputStreamWrapper extends InputStream {

	protected InputStream input;

	/**
	 * With this constructor input stays null until setStream, and any call before that throws
	 * NullPointerException.
	 */
	public InputStreamWrapper() {
	}

	public InputStreamWrapper(InputStream input) {
		this.input = input;
	}

	public void setStream(InputStream input) {
		this.input = input;
	}

	@Override
	public int read() throws IOException {
		return input.read();
	}

	@Override
	public int read(byte[] b) throws IOException {
		return input.read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return input.read(b, off, len);
	}

	@Override
	public long skip(long n) throws IOException {
		return input.skip(n);
	}

	@Override
	public int available() throws IOException {
		return input.available();
	}

	@Override
	public void close() throws IOException {
		input.close();
	}
}
