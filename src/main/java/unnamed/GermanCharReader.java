/*
 * Reads text as ISO-8859-1, where each German letter is one byte, and spells German letters out in
 * ASCII for a search key. encodeString keeps every character that UmlautChecker does not accept
 * and replaces the ones it does.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads the Latin-1 text of the location search service, where the German letters are single
 * bytes. encodeString writes umlauts and sharp s out as ASCII pairs for a search key.
 */
public class GermanCharReader extends InputStreamReader {
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	public GermanCharReader(InputStream in) {
		super(in, LATIN1);
	}

	public static String decodeBytes(byte[] data) {
		return new String(data, LATIN1);
	}

	public static String encodeString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Six umlauts get their own pairs, and any other character that isGermanLetter accepts
			// becomes "ss". When ü passes the check, "Müller" becomes "Mueller".
			if (!UmlautChecker.isGermanLetter(c)) {
				sb.append(c);
				continue;
			}
			switch (c) {
			case '\u00c4': sb.append("Ae"); break;
			case '\u00d6': sb.append("Oe"); break;
			case '\u00dc': sb.append("Ue"); break;
			case '\u00e4': sb.append("ae"); break;
			case '\u00f6': sb.append("oe"); break;
			case '\u00fc': sb.append("ue"); break;
			default: sb.append("ss"); break;
			}
		}
		return sb.toString();
	}
}
