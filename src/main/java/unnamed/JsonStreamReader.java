/*
 * Parses JSON by recursive descent, with one character of lookahead in peeked. readValue picks
 * readMembers, readElements, readString or readLiteral from the first non-blank character, and
 * these call readValue again for nested values. Members are stored with KeyValueWriter.load, so
 * parsed objects are not marked modified. readObject and readArray are entry points that check the
 * opening bracket first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

/**
 * Reads JSON text (UTF-8) from a stream: objects become KeyValueWriter, arrays IntSource, numbers
 * Long or Double, true/false Boolean, null KeyValueWriter.NULL.
 */
public class JsonStreamReader {
	private final Reader in;
	/**
	 * -2 means nothing is buffered; -1 can't mark that because Reader.read returns -1 at end of
	 * stream.
	 */
	private int peeked = -2;

	public JsonStreamReader(InputStream input) {
		try {
			// UTF-8 is a charset every Java platform supports, so this wrap of the checked
			// exception is not expected to run.
			this.in = new InputStreamReader(input, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public JsonStreamReader(String text) {
		this.in = new StringReader(text);
	}

	private int peek() throws IOException {
		if (peeked == -2) {
			peeked = in.read();
		}
		return peeked;
	}

	private int next() throws IOException {
		int c = peek();
		peeked = -2;
		return c;
	}

	private int nextClean() throws IOException {
		int c;
		do {
			c = next();
		} while (c >= 0 && c <= ' ');
		return c;
	}

	private IOException error(String message) {
		return new IOException("JSON: " + message);
	}

	/** The next value of the text. */
	public Object readValue() throws IOException {
		int c = nextClean();
		switch (c) {
		case '{': {
			KeyValueWriter object = new KeyValueWriter();
			readMembers(object);
			return object;
		}
		case '[': {
			IntSource array = new IntSource();
			readElements(array);
			return array;
		}
		case '"':
			return readString();
		case -1:
			throw error("unexpected end");
		default:
			// Anything else starts a literal, e.g. 't' for true or '-' for -12.
			return readLiteral((char) c);
		}
	}

	/** Reads an object into the given one. */
	void readObject(KeyValueWriter into) throws IOException {
		if (nextClean() != '{') {
			throw error("object expected");
		}
		readMembers(into);
	}

	void readArray(IntSource into) throws IOException {
		if (nextClean() != '[') {
			throw error("array expected");
		}
		readElements(into);
	}

	private void readMembers(KeyValueWriter object) throws IOException {
		int c = nextClean();
		if (c == '}') {
			return;
		}
		while (true) {
			if (c != '"') {
				throw error("name expected");
			}
			String key = readString();
			if (nextClean() != ':') {
				throw error("':' expected after " + key);
			}
			// A repeated key replaces the earlier value, and LinkedHashMap keeps the key at its
			// first position.
			object.load(key, readValue());
			c = nextClean();
			if (c == '}') {
				return;
			}
			if (c != ',') {
				throw error("',' or '}' expected");
			}
			// A comma followed by '}' fails with name expected, so trailing commas are rejected.
			c = nextClean();
		}
	}

	private void readElements(IntSource array) throws IOException {
		int c = nextClean();
		if (c == ']') {
			return;
		}
		// Puts the first element's character back so readValue reads it again.
		peeked = c;
		while (true) {
			// For [1,] the element after the comma starts with ']', which readLiteral takes as the
			// text "]" and rejects as a bad value.
			array.add(readValue());
			c = nextClean();
			if (c == ']') {
				return;
			}
			if (c != ',') {
				throw error("',' or ']' expected");
			}
		}
	}

	private String readString() throws IOException {
		StringBuffer sb = new StringBuffer();
		while (true) {
			int c = next();
			switch (c) {
			case -1:
				throw error("unterminated string");
			case '"':
				return sb.toString();
			case '\\':
				c = next();
				switch (c) {
				case 'b': sb.append('\b'); break;
				case 't': sb.append('\t'); break;
				case 'n': sb.append('\n'); break;
				case 'f': sb.append('\f'); break;
				case 'r': sb.append('\r'); break;
				case 'u': {
					char[] hex = new char[4];
					for (int i = 0; i < 4; i++) {
						hex[i] = (char) next();
					}
					sb.append((char) Integer.parseInt(new String(hex), 16));
					break;
				}
				default:
					// Other escapes such as \" , \\ and \/ keep the escaped character itself.
					sb.append((char) c);
				}
				break;
			default:
				sb.append((char) c);
			}
		}
	}

	private Object readLiteral(char first) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append(first);
		int c;
		// A literal ends at a structural character, a blank or the end of input, and that
		// character stays unread for the caller.
		while ((c = peek()) >= 0 && ",:]}/\\\"[{;=#".indexOf(c) < 0 && c > ' ') {
			sb.append((char) next());
		}
		String s = sb.toString();
		if (s.equals("true")) {
			return Boolean.TRUE;
		}
		if (s.equals("false")) {
			return Boolean.FALSE;
		}
		if (s.equals("null")) {
			return KeyValueWriter.NULL;
		}
		try {
			// A dot or an exponent gives Double, so 1e3 is 1000.0; otherwise the result is Long,
			// so 42 is 42.
			if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
				return Double.valueOf(s);
			}
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			// A word that is not a number, such as tru, ends as an IOException with the JSON:
			// prefix.
			throw error("bad value " + s);
		}
	}
}
