/*
 * Splits a string into tokens separated by any delimiter character, optionally returning each
 * delimiter as its own token. Delimiters outside the basic plane are matched as whole code points.
 * hasMoreTokens caches the next token start in newPosition, and nextToken reuses it instead of
 * skipping again.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class Tokenizer implements Enumeration {
	private String delimiters;
	private boolean returnDelims;
	private boolean hasSurrogates = false;

	/**
	 * Largest delimiter code point; any character above it is rejected without a lookup.
	 */
	private int maxDelimChar;
	private String str;
	private int currentPosition;
	private int strLength;
	private int newPosition;
	private boolean forceSkip = false;
	private int[] delimCodePoints;

	public Tokenizer(String str, String delim, boolean returnDelims) {
		currentPosition = 0;
		newPosition = -1;
		hasSurrogates = false;
		this.str = str;
		strLength = str.length();
		delimiters = delim;
		this.returnDelims = returnDelims;
		init();
	}

	private void init() {
		if (delimiters == null) {
			maxDelimChar = 0;
			return;
		}
		int m = 0;
		int c;
		int count = 0;
		int i = 0;
		// Counts delimiter code points, advancing two chars past a surrogate pair, and records
		// whether any surrogate appears.
		for (; i < delimiters.length(); i += charCount(c)) {
			c = delimiters.charAt(i);
			if (c >= Character.MIN_HIGH_SURROGATE
					&& c <= Character.MAX_LOW_SURROGATE) {
				c = codePointAt(i, delimiters);
				hasSurrogates = true;
			}
			if (m < c)
				m = c;
			count++;
		}
		maxDelimChar = m;

		// The code point array exists only when surrogates are present; otherwise lookups use
		// indexOf on the delimiter string.
		if (hasSurrogates) {
			delimCodePoints = new int[count];
			for (i = 0, count = 0; i < delimCodePoints.length; i++, count += charCount(c)) {
				c = codePointAt(count, delimiters);
				delimCodePoints[i] = c;
			}
		}
	}

	public Tokenizer(String str, String delim) {
		this(str, delim, false);
	}

	private int skipDelimiters(int startPos) {
		if (delimiters == null)
			throw new NullPointerException();
		int position = startPos;
		while (true) {
			// With returnDelims nothing is skipped, so scanToken yields each delimiter as a token.
			if (returnDelims || position >= strLength)
				break;
			if (!hasSurrogates) {
				char c = str.charAt(position);
				if (c > maxDelimChar || delimiters.indexOf(c) < 0)
					break;
				position++;
				continue;
			}
			int c = codePointAt(position, str);
			if (c > maxDelimChar || !isDelimiter(c))
				break;
			position += charCount(c);
		}
		return position;
	}

	private int scanToken(int startPos) {
		int position = startPos;
		while (position < strLength) {
			if (hasSurrogates) {
				int c = codePointAt(position, str);
				if (c <= maxDelimChar && isDelimiter(c))
					break;
				position += charCount(c);
			} else {
				char c = str.charAt(position);
				if (c <= maxDelimChar && delimiters.indexOf(c) >= 0)
					break;
				position++;
			}
		}
		// An empty scan at a delimiter yields that single delimiter: "a,b" with "," gives "a",
		// ",", "b".
		if (returnDelims && startPos == position)
			if (!hasSurrogates) {
				char c = str.charAt(position);
				if (c <= maxDelimChar && delimiters.indexOf(c) >= 0)
					position++;
			} else {
				int c = codePointAt(position, str);
				if (c <= maxDelimChar && isDelimiter(c))
					position += charCount(c);
			}
		return position;
	}

	private boolean isDelimiter(int codePoint) {
		boolean b = false;
		for (int i = 0; i < delimCodePoints.length; i++)
			if (delimCodePoints[i] == codePoint) {
				b = true;
				break;
			}

		return b;
	}

	public boolean hasMoreTokens() {
		newPosition = skipDelimiters(currentPosition);
		return newPosition < strLength;
	}

	public String nextToken(boolean skip) {
		// newPosition -1 means no cached start, so delimiters are skipped here.
		currentPosition = newPosition >= 0 && !forceSkip ? newPosition
				: skipDelimiters(currentPosition);
		forceSkip = false;
		newPosition = -1;
		if (currentPosition >= strLength)
			throw new NoSuchElementException();
		int start = currentPosition;
		currentPosition = scanToken(currentPosition);
		// With skip true, the token keeps the one char after it unless at the end: "ab,cd" gives
		// "ab,".
		return skip ? str.substring(start, strLength != currentPosition ? currentPosition + 1
				: currentPosition)
				: str.substring(start, currentPosition);
	}

	public String nextToken() {
		return nextToken(false);
	}

	@Override
	public boolean hasMoreElements() {
		return hasMoreTokens();
	}

	@Override
	public Object nextElement() {
		return nextToken();
	}

	/**
	 * Counts the remaining tokens from a local position, leaving the tokenizer's state unchanged.
	 */
	public int countTokens() {
		int count = 0;
		for (int position = currentPosition; position < strLength; count++) {
			int next = skipDelimiters(position);
			if (next >= strLength)
				break;
			position = scanToken(next);
		}
		return count;
	}

	private static int charCount(int codePoint) {
		return codePoint < 65536 ? 1 : 2;
	}

	/**
	 * Standard surrogate decoding: the high offset is shifted 10 bits, then the low offset and
	 * 0x10000 are added.
	 */
	public static int toCodePoint(char high, char low) {
		return (high - Character.MIN_HIGH_SURROGATE << 10)
				+ (low - Character.MIN_LOW_SURROGATE) + 65536;
	}

	private static int codePointAt(char chars[], int index, int limit) {
		int pos = index;
		char c1 = chars[pos++];
		int c = c1;
		if (isHighSurrogate(c1) && pos < limit) {
			char c2 = chars[pos];
			if (isLowSurrogate(c2))
				c = toCodePoint(c1, c2);
		}
		return c;
	}

	private static boolean isLowSurrogate(char c) {
		return c >= Character.MIN_LOW_SURROGATE
				&& c <= Character.MAX_LOW_SURROGATE;
	}

	private static boolean isHighSurrogate(char c) {
		return c >= Character.MIN_HIGH_SURROGATE
				&& c <= Character.MAX_HIGH_SURROGATE;
	}

	/**
	 * Throws for an index out of range.
	 */
	private static int codePointAt(int index, String str) {
		if (index < 0 || index >= str.length())
			throw new StringIndexOutOfBoundsException(index);
		return codePointAt(str.toCharArray(), index, str.length());
	}
}
