/*
 * Describes one column of a table file and reads its values. read parses the column's fixed-size
 * descriptor, and readValue then turns each field's raw bytes into a String, Integer, Long or
 * Double according to the type letter. The value buffers are sized from length on the first value
 * read and reused after that, so read must set length before any value is read.
 */
package unnamed;

class DbfField {

	public byte[]	rawBytes;
	public char[]	charBuffer;

	public void read(BinaryReader data) {
		int off = 0;
		int howRead = 0;
		int howToRead = 0;
		byte[] rawBytes = new byte[11];
		// Only one byte is read at first, because a carriage return there marks the end of the
		// descriptors rather than a field; terminator is then set and nothing more is read.
		if ((howToRead = 1) != (howRead = data.read(rawBytes, off,
				howToRead))) {
			throw new RuntimeException(
					"Failed reading 1st byte of FieldDescriptorRecord!");
		}

		if (rawBytes[0] == '\r') {
			this.terminator = true;
			return;
		}

		// read the FieldDescriptorRecord
		off = 1;
		// The other ten bytes complete the 11-byte name. With the type byte, 4 skipped bytes,
		// length, decimal count and 14 skipped bytes, one descriptor spans 32 bytes.
		if ((howToRead = 10) != (howRead = data.read(rawBytes, off,
				howToRead))) {
			throw new RuntimeException(
					"Failed reading remaining byte of FieldDescriptorRecord read: "
							+ howRead + " expected: " + howToRead);
		}

		this.name = bytesToString(rawBytes, null).trim();

		this.type = (char) data.readByte();

		data.skip(4);

		// Read unsigned, so a width byte above 127 gives a size up to 255 instead of a negative
		// one.
		this.length = data.readUnsignedByte();

		this.decimalCount = data.readByte();

		data.skip(14);
	}

	Object readValue(BinaryReader data) {

		Object o;

		// 'D' dates come back as their trimmed text, 'N' and 'F' share the numeric parsing, and
		// any other letter throws.
		switch (type) {
		case 'C':
			o = readString(data);
			break;
		case 'D':
			o = readDate(data);
			break;
		case 'N':
			o = readNumeric2(data);
			break;
		case 'F':
			o = readNumeric2(data);
			break;
		default:
			throw new RuntimeException("Unsupported FieldType \"" + type
					+ "\"!");
		}

		return o;
	}

	public String name;
	public int length;
	public char type;
	public byte decimalCount;

	public boolean terminator;

	private String readDate(BinaryReader data) {
		return readString(data);
	}

	private Object readNumeric2(BinaryReader data) {
		Number number = null;
		try {
			String numstr = readString(data);

			// Decimal count decides the type: 0 gives an Integer (a Long if it does not fit), more gives a Double.
			if (decimalCount > 0) {
				double d = Double.valueOf(numstr);
				number = d;
			} else {
				long l = Long.parseLong(numstr);
				// The int cast round-trips only inside int range: "42" stays an Integer, while
				// "3000000000" is kept as a Long.
				if (l == (int) l) {
					number = (int) l;
				} else {
					number = l;
				}
			}

		} catch (Exception e) {
			System.out.println("WARNING: readNumeric(\"" + this.name + "\") "
					+ e.getMessage());

			e.printStackTrace();

			// Text that fails to parse, such as a blank field, gives zero of the type the decimal
			// count selects, after the error is printed.
			if (decimalCount > 0) {
				number = Double.valueOf(0);
			} else {
				number = Integer.valueOf(0);
			}
		}

		return number;
	}

	private String readString(BinaryReader data) {

		// Allocated once from length and then reused for every later value of this field.
		if (rawBytes == null) {
			rawBytes = new byte[length];
			charBuffer = new char[length];
		}

		char[] charBuffer2 = this.charBuffer;

		int howRead;
		// Each value must fill exactly length bytes; a short read throws.
		if ((howRead = data.read(rawBytes, 0, rawBytes.length)) != rawBytes.length) {
			throw new RuntimeException("readString(" + this.name
					+ ") failed, read: " + howRead + " exp: "
					+ rawBytes.length);
		}

		String str = bytesToString(rawBytes, charBuffer2).trim();

		return str;
	}

	@Override
	public String toString() {

		StringBuffer buf = new StringBuffer();

		buf.append("Name: \"").append(name).append("\" ");
		buf.append(type).append(" ").append(length).append(".")
				.append(decimalCount);

		return buf.toString();
	}

	private static String bytesToString(byte[] rawBytes, char[] charBuffer) {
		if (charBuffer == null) {
			charBuffer = new char[rawBytes.length];
		}

		for (int i = 0; i < rawBytes.length; i++) {
			// Each byte is cast straight to a char, with no charset decoding.
			charBuffer[i] = (char) rawBytes[i];
		}
		String str = new String(charBuffer);

		return str;
	}
}
