/*
 * Counts the bytes taken from an underlying stream and stops at a limit. The source is a file, a
 * byte array, or a shared source that streams take turns on through an ArchiveCache lock. attach
 * sets up a source this object owns; acquire instead waits for the shared lock. close then either
 * hands the lock back, moving its position on by readCount, or closes what it owns. Typed reads go
 * through dataIn, which is the same object as stream, and add to readCount themselves.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

//TODO: don't emulate DataInputStream
public class BoundedDataInputStream extends InputStream {
	/**
	 * Bytes allowed from stream; it stays unlimited until init sets it.
	 */
	public int limit = Integer.MAX_VALUE;
	/**
	 * Bytes consumed so far, compared with limit by read and available.
	 */
	protected int readCount;

	protected DataInput dataIn;
	OutputStream output = null;

	public boolean netOrder;

	protected byte[] buffer;

	protected FileConnection source;
	public ArchiveCache lock;
	/**
	 * On the shared path this tells close to call lock.release after updating the position.
	 */
	protected boolean eof;
	protected boolean open;

	protected InputStream stream;

	/**
	 * Waits for the shared lock up to four times, 4000 ms each (about 16 s), then fails. Only one
	 * stream holds the lock while ready is true.
	 */
	public final void acquire(boolean radio) throws IOException,
			InterruptedException {
		// Only a stream that is not yet open waits; calling again while open does nothing.
		if (!open) {
			synchronized (lock) {
				int timeout = 4;
				while (lock.ready && timeout > 0) {
					// wait gives up the monitor while sleeping and returns on another stream's
					// notify in close or after 4000 ms.
					lock.wait(4000);
					timeout--;
				}
				// Also throws when the lock is freed during the last wait, because timeout is
				// already zero.
				if (timeout == 0)
					throw new IOException("#Stream timeout!");
				// Setting ready makes the acquire of other streams wait until this one closes.
				lock.ready = true;
			}
			open = true;
			// Clearing buffer lets close take the shared-lock path when source is also null.
			buffer = null;
			eof = radio;
		}
	}

	/**
	 * Does nothing when the file is missing, so the stream stays closed.
	 */
	public final void attach(FileConnection conn) {
		if (conn.exists()) {
			// eof and a non-null source send close to the branch that closes the streams.
			open = true;
			eof = true;
			source = conn;
			buffer = null;
			// Casting the length to int truncates files over 2 GB.
			init(conn.openDataInputStream(), (int) conn.getLength());
		}
	}

	/**
	 * Keeps the array in buffer, so close closes the stream instead of touching the lock. The
	 * limit is the array length: a 10-byte array gives available 10 before any read.
	 */
	public final void attach(byte[] value) {
		open = true;
		eof = true;
		source = null;
		buffer = value;
		init(new DataInputStream(new ByteArrayInputStream(value)), value.length);
	}

	/**
	 * The input must also implement DataInput, or the cast throws.
	 */
	void init(InputStream input, int thatLimit) {
		stream = input;
		dataIn = (DataInput) input;
		limit = thatLimit;
	}

	public boolean isClosed() {
		return stream == null;
	}

	@Override
	public int read() throws IOException {
		int result = -1;
		// At the limit this returns -1 without touching stream, so bytes past the window stay
		// unread.
		if (readCount < limit) {
			if ((result = stream.read()) != -1) {
				readCount++;
			}
		}
		return result;
	}

	/**
	 * Clamps len to the bytes left before limit; returns -1 once limit is reached.
	 */
	@Override
	public int read(byte[] value, int off, int len) throws IOException {
		if (readCount >= limit)
			return -1;
		// Example: with limit 100 and readCount 90, a request for 32 bytes is cut to 10.
		int remain = limit - readCount;
		if (len > remain)
			len = remain;
		int n = stream.read(value, off, len);
		// Only positive counts are added, so -1 at the stream's end leaves readCount unchanged.
		if (n > 0)
			readCount += n;
		return n;
	}

	@Override
	public int read(byte[] value) throws IOException {
		return read(value, 0, value.length);
	}

	/**
	 * For the shared source, advances its position by the bytes read and wakes one waiter.
	 * Otherwise closes the owned stream and connection and ignores any errors.
	 */
	@Override
	public final void close() {
		if (open) {
			open = false;
			// buffer and source both null mark the shared-lock path set up by acquire.
			if (buffer == null && source == null) {
				synchronized (lock) {
					// Moving the shared position on by readCount lets the next stream continue
					// where this one stopped.
					lock.position += readCount;
					if (eof)
						lock.release();
					lock.ready = false;
					// notify wakes one stream waiting in acquire, which then sees ready false and
					// takes the lock.
					lock.notify();
				}
			} else {
				// Close errors are swallowed, so a failing stream does not keep the connection
				// from closing.
				try {
					if (stream != null)
						stream.close();
				} catch (Exception e) {
				}
				try {
					if (source != null)
						source.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public final void mark(int pos) {
		stream.mark(pos);
	}

	/**
	 * Resets the count to zero rather than back to the mark, so it is only correct when the mark
	 * was set at the start.
	 */
	@Override
	public final void reset() throws IOException {
		readCount = 0;
		stream.reset();
	}

	@Override
	public final int available() {
		// This is the bytes left in the window, not what the stream can give without blocking.
		return limit - readCount;
	}

	/**
	 * The int cast assumes each skip stays under 2 GB.
	 */
	@Override
	public final long skip(long n) throws IOException {
		long size = stream.skip(n);
		readCount += (int) size;
		return size;
	}

	@Override
	public final boolean markSupported() {
		return false;
	}

	/**
	 * Counts before reading, so a failed read still advances readCount.
	 */
	public final int readInt() throws IOException {
		readCount += 4;
		return dataIn.readInt();
	}

	/**
	 * Modified UTF-8: a 2-byte length, then 1 to 3 bytes per char. Example: bytes C3 A9 decode to
	 * one char.
	 */
	public final String readUTF() throws IOException {
		// readCount grows by the 2-byte length plus the payload; a length of 5 adds 7.
		int utflen = dataIn.readUnsignedShort();
		readCount += utflen + 2;

		byte[] str = new byte[utflen];
		char[] chars = new char[utflen];

		int c, count = 0, char2, char3;
		int index = 0;
		// readFully goes straight through dataIn, so the limit check in read is not applied here.
		dataIn.readFully(str, 0, utflen);

		// Fast path for leading ASCII bytes.
		while (index < utflen) {
			c = str[index] & 0xff;
			if (c > 127)
				break;
			chars[count++] = (char) c;
			index++;
		}

		while (index < utflen) {
			c = str[index] & 0xff;
			// The high nibble of the lead byte picks the sequence length: 0 to 7 means one byte,
			// 12 and 13 mean two, 14 means three.
			switch (c >> 4) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				/* 0xxxxxxx */
				index++;
				chars[count++] = (char) c;
				break;
			case 12:
			case 13:
				/* 110x xxxx 10xx xxxx */
				index += 2;
				// index has already moved past the sequence, so this bound check catches a
				// truncated tail.
				if (index > utflen)
					throw new UTFDataFormatException(
							"malformed input: partial character at end");
				char2 = str[index - 1];
				if ((char2 & 0xC0) != 0x80)
					throw new UTFDataFormatException(
							"malformed input around byte " + index);
				// For C3 A9: (0x03 << 6) | 0x29 = 0xE9.
				chars[count++] = (char) (((c & 0x1F) << 6) | (char2 & 0x3F));
				break;
			case 14:
				/* 1110 xxxx 10xx xxxx 10xx xxxx */
				index += 3;
				if (index > utflen)
					throw new UTFDataFormatException(
							"malformed input: partial character at end");
				char2 = str[index - 2];
				char3 = str[index - 1];
				if (((char2 & 0xC0) != 0x80) || ((char3 & 0xC0) != 0x80))
					throw new UTFDataFormatException(
							"malformed input around byte " + (index - 1));
				// For E2 82 AC: (2 << 12) | (2 << 6) | 0x2C = 0x20AC.
				chars[count++] = (char) (((c & 0x0F) << 12)
						| ((char2 & 0x3F) << 6) | ((char3 & 0x3F) << 0));
				break;
			default:
				/* 10xx xxxx, 1111 xxxx */
				throw new UTFDataFormatException("malformed input around byte "
						+ index);
			}
		}
		// The number of chars produced may be less than utflen
		return new String(chars, 0, count);
	}

	@Override
	public String toString() {
		return "# net = " + netOrder + " #size = " + limit;
	}
}
