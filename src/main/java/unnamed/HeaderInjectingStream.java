/*
 * Bounded input stream that rewrites the first four bytes it delivers: in mode 1 it XORs them with
 * XOR_KEY, and in any other mode it replaces them with HEADER_BYTES. Both read methods share
 * headerPos, so mixing single-byte and block reads still affects only those first four bytes.
 * Reads stop at limit, counted in readCount.
 */
package unnamed;

import java.io.IOException;

public class HeaderInjectingStream extends BoundedDataInputStream {
	private static final int[] HEADER_BYTES = {255, 216, 255, 224};

	private static final int[] XOR_KEY = {0x00, 0x00, 0x00, 0x00};

	private int headerPos = 0;

	// 1 = XOR the first bytes, otherwise replace them with HEADER_BYTES
	private int mode;

	public HeaderInjectingStream(int mode) {
		this.mode = mode;
	}

	public static void unmaskHeader(byte[] b) {
		// Arrays shorter than four bytes are left untouched.
		if (b.length >= XOR_KEY.length) {
			b[0] ^= XOR_KEY[0];
			b[1] ^= XOR_KEY[1];
			b[2] ^= XOR_KEY[2];
			b[3] ^= XOR_KEY[3];
		}
	}

	@Override
	public int read() throws IOException {
		int b;
		if (readCount < limit) {
			b = stream.read();
			if (b != -1) {
				if (mode == 1) {
					if (headerPos < XOR_KEY.length) {
						b ^= XOR_KEY[headerPos++];
					}
				} else {
					if (headerPos < HEADER_BYTES.length) {
						b = HEADER_BYTES[headerPos++];
					}
				}
				readCount++;
			}
		} else {
			b = -1;
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int count = 0;
		int total;
		if (readCount < limit) {
			// The request is capped at the bytes left before limit; only bytes actually read are
			// rewritten, and headerPos carries any remainder over to the next call.
			total = stream.read(buffer, offset, Math.min(length, limit - readCount));
			if (total > 0) {
				readCount += total;
				if (mode == 1) {
					while (headerPos < XOR_KEY.length && count < total) {
						buffer[offset] ^= XOR_KEY[headerPos++];
						count++;
						offset++;
					}
				} else {
					while (headerPos < HEADER_BYTES.length && count < total) {
						buffer[offset] = (byte) HEADER_BYTES[headerPos++];
						count++;
						offset++;
					}
				}
			}
		} else {
			total = -1;
		}
		return total;
	}
}
