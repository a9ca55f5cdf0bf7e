/*
 * Everything is static except resolve, an instance method that returns its text unchanged. Many
 * methods are aliases that forward to one worker: join for paths, split, toHex and regionEquals.
 * Hex output is lower case from HEX, and escape upper-cases it for percent codes. Most methods use
 * their string arguments without a null test.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Static helpers for strings, paths and byte arrays. Text patterns mark their arguments with '@';
 * byte arrays travel as hex strings.
 */
public class StringUtil {

    /**
     * The digit for each nibble value from 0 to 15, in lower case.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    // ---- formatting ----

    /** Puts values[i] in place of the i-th '@'; an '@' without a value stays. */
    public static String format(String pattern, String[] values) {
        if (pattern == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // Each '@' takes the next value in turn, e.g. "@ of @" with {"3", "10"} gives "3 of
            // 10" and with {"3"} gives "3 of @"; a null values array copies the pattern as it is.
            if (c == '@' && values != null && next < values.length) {
                sb.append(values[next++]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The name as a first "Name" pair in front of the label/value pairs, when there is one. */
    public static String[] formatInfo(String name, String[] pairs) {
        if (name == null || name.length() == 0) {
            return pairs;
        }
        // For example, name Lake and {"Length", "3 km"} give {"Name", "Lake", "Length", "3 km"};
        // with no name the same array comes back, not a copy.
        String[] result = new String[pairs.length + 2];
        result[0] = "Name";
        result[1] = name;
        System.arraycopy(pairs, 0, result, 2, pairs.length);
        return result;
    }

    public static String formatDouble(double value) {
        return formatDouble(value, 1);
    }

    /** The value rounded to the given number of decimals, with '.' as separator. */
    public static String formatDouble(double value, int decimals) {
        // factor is 10 to the power of decimals, e.g. 100 for 2.
        long factor = 1;
        for (int i = 0; i < decimals; i++) {
            factor *= 10;
        }
        boolean negative = value < 0;
        // Rounding the absolute value rounds halves away from zero, e.g. -1.25 with one decimal:
        // 12.5 rounds to 13, giving -1.3.
        long scaled = Math.round(Math.abs(value) * factor);
        String digits = Long.toString(scaled / factor);
        if (decimals > 0) {
            // The fraction is padded to full width, e.g. 3.5 with 2 decimals gives scaled 350 and
            // 3.50; with 0 decimals no point is written.
            digits += "." + padLeft(String.valueOf(scaled % factor), decimals, true, "0");
        }
        // A value that rounds to zero gets no minus sign, e.g. -0.04 with one decimal gives 0.0.
        return negative && scaled != 0 ? "-" + digits : digits;
    }

    /** The number with leading zeros to the given width. */
    public static String padLeft(int value, int width) {
        // For example, 7 to width 3 gives 007, and since cut is set, 1234 to width 2 gives 34.
        return padLeft(String.valueOf(value), width, true, "0");
    }

    /**
     * Fills s on the left with the characters of pad (repeated as needed) to the given width; with
     * cut set, a longer s keeps only its last width characters.
     */
    public static String padLeft(String s, int width, boolean cut, String pad) {
        if (s.length() > width) {
            return cut ? s.substring(s.length() - width) : s;
        }
        StringBuffer sb = new StringBuffer();
        // The pad characters cycle from the first one, e.g. "ab" to width 5 with pad "xy" gives
        // "xyxab"; pad must be non-empty whenever s is shorter than width, or the modulo divides
        // by zero.
        for (int i = s.length(); i < width; i++) {
            sb.append(pad.charAt((i - s.length()) % pad.length()));
        }
        return sb.append(s).toString();
    }

    public static String hex(int value) {
        // No leading zeros are added; a negative value gives its eight-digit two's-complement
        // form, e.g. -1 gives ffffffff.
        return Integer.toHexString(value);
    }

    public static String styleName(int style) {
        // For example, 255 gives 0xff.
        return "0x" + Integer.toHexString(style);
    }

    // ---- joining and testing ----

    /** a and b with sep between them; a null or empty part is left out together with sep. */
    public static String join(String a, String b, String sep) {
        // For example, ("a", "", "-") gives "a", (null, "b", "-") gives "b", and two empty parts
        // give "".
        if (isNullOrEmpty(a)) {
            return orEmpty(b);
        }
        if (isNullOrEmpty(b)) {
            return a;
        }
        return a + sep + b;
    }

    /** A directory and a name joined by exactly one '/'. */
    public static String join(String dir, String name) {
        // An empty dir returns name untouched, leading slashes included.
        if (isNullOrEmpty(dir)) {
            return name;
        }
        // All leading slashes are removed, and withTrailingSlash adds one only when dir lacks it,
        // so ("maps", "//a.map") and ("maps/", "a.map") both give maps/a.map.
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return withTrailingSlash(dir) + name;
    }

    public static String joinPath(String dir, String name) {
        return join(dir, name);
    }

    public static String combinePath(String dir, String name) {
        return join(dir, name);
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // trim drops every char up to and including the space, so tabs and newlines count as blank
        // too.
        return s == null || s.trim().length() == 0;
    }

    public static boolean equalsArrays(String[] a, String[] b) {
        if (a == null || b == null) {
            // Two null arrays are equal, and a null array equals no non-null one.
            return a == b;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            // A null element equals only a null element.
            if (a[i] == null ? b[i] != null : !a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }

    public static String replace(String s, char c, String with) {
        // Every occurrence of c is replaced, e.g. ("a.b.c", '.', "/") gives a/b/c.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == c) {
                sb.append(with);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    // ---- splitting ----

    public static String[] split(String s, int sep) {
        return split(s, sep, -1);
    }

    /**
     * Splits s at each sep into at most max parts (all parts for max below 1); the last part keeps
     * the rest of s. Empty parts are kept.
     */
    public static String[] split(String s, int sep, int max) {
        Vector parts = new Vector();
        int start = 0;
        int i;
        // The loop stops once max - 1 parts are taken, leaving the rest to the last part, e.g.
        // "a,,b,c" at ',' with max 3 gives {"a", "", "b,c"}; an empty s gives {""}.
        while ((max < 1 || parts.size() < max - 1) && (i = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, i));
            start = i + 1;
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Splits s at each sep into parts, as far as parts reaches, and returns the number of
     * separators found (the index of the last field), which may be larger than parts holds.
     */
    public static int split(String s, int sep, String[] parts) {
        int start = 0;
        int count = 0;
        int i;
        while ((i = s.indexOf(sep, start)) >= 0) {
            // Fields past the array's end are counted but dropped, e.g. "a;b;c" into two slots
            // fills {"a", "b"} and returns 2; slots beyond the last field keep their old contents.
            if (count < parts.length) {
                parts[count] = s.substring(start, i);
            }
            count++;
            start = i + 1;
        }
        if (count < parts.length) {
            parts[count] = s.substring(start);
        }
        return count;
    }

    public static String[] splitAll(String s, int sep, int max) {
        return split(s, sep, max);
    }

    /** The non-empty words of s between seps, at most max of them. */
    public static String[] splitWords(String s, int sep, int max) {
        String[] all = split(s, sep, -1);
        Vector words = new Vector();
        // For example, "  a  b " at ' ' with max 1 gives {"a"}; a max of 0 or less gives an empty
        // array.
        for (int i = 0; i < all.length && words.size() < max; i++) {
            if (all[i].length() > 0) {
                words.addElement(all[i]);
            }
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    /**
     * Wraps s into lines of at most width characters, breaking at spaces where it can, and returns
     * at most maxLines of them.
     */
    public static String[] splitLines(String s, int width, int maxLines) {
        Vector lines = new Vector();
        String rest = s.trim();
        // Text beyond maxLines lines is dropped without a marker.
        while (rest.length() > 0 && lines.size() < maxLines) {
            if (rest.length() <= width) {
                lines.addElement(rest);
                break;
            }
            // lastIndexOf also checks index width, so a space right after a full line still breaks
            // it, e.g. "the quick brown" at width 9 gives "the quick" and then "brown".
            int cut = rest.lastIndexOf(' ', width);
            // With no space to break at, the text is cut at width, mid-word.
            if (cut <= 0) {
                cut = width;
            }
            lines.addElement(rest.substring(0, cut).trim());
            rest = rest.substring(cut).trim();
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // ---- numbers ----

    public static int parseInt(String s) {
        // Surrounding whitespace is allowed; anything else that is not a decimal int throws
        // NumberFormatException.
        return Integer.parseInt(s.trim());
    }

    /** A hex number; anything after a ';' (a chunk extension) is ignored. */
    public static int parseHex(String s) {
        s = s.trim();
        int ext = s.indexOf(';');
        if (ext >= 0) {
            s = s.substring(0, ext).trim();
        }
        // Parsing as a long lets eight hex digits above 7fffffff through, e.g. ffffffff becomes -1
        // after the cast, and "1a;name=x" gives 26.
        return (int) Long.parseLong(s, 16);
    }

    // ---- bytes ----

    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift handles negative bytes, e.g. (byte) 0xf0 is -16, -16 >> 4 is
            // -1, and -1 & 0xf picks 'f'.
            sb.append(HEX[(bytes[i] >> 4) & 0xf]).append(HEX[bytes[i] & 0xf]);
        }
        return sb.toString();
    }

    /** The bytes of a hex string, as toHex writes it. */
    public static byte[] toBytes(String hex) {
        hex = hex.trim();
        // An odd last character is ignored and a non-hex pair throws NumberFormatException, e.g.
        // "0aff" gives {10, -1}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String encode(byte[] bytes) {
        return toHex(bytes);
    }

    /** The UTF-8 bytes of s as hex. */
    public static String encode(String s) {
        try {
            return toHex(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset only if UTF-8 is unsupported.
            return toHex(s.getBytes());
        }
    }

    public static byte[] decode(String hex) {
        return toBytes(hex);
    }

    public static String encodeBytes(byte[] bytes) {
        return toHex(bytes);
    }

    /** The bytes as hex pairs, 16 to a line. */
    public static String bytesToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                // For example, 17 bytes give 16 pairs on the first line, then "\n\r" and the last
                // pair.
                sb.append(i % 16 == 0 ? "\n\r" : " ");
            }
            sb.append(HEX[(bytes[i] >> 4) & 0xf]).append(HEX[bytes[i] & 0xf]);
        }
        return sb.toString();
    }

    /** Whether the first len bytes of a and b are the same. */
    public static boolean bytesEqual(byte[] a, byte[] b, int len) {
        return regionEquals(a, 0, b, 0, len);
    }

    public static boolean regionEquals(byte[] a, byte[] b, int len) {
        return regionEquals(a, 0, b, 0, len);
    }

    public static boolean regionEquals(byte[] a, int offA, byte[] b, int offB, int len) {
        // A range past either end gives false instead of throwing, and a len of 0 matches any two
        // non-null arrays.
        if (a == null || b == null || offA + len > a.length || offB + len > b.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (a[offA + i] != b[offB + i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean regionMatches(byte[] a, int offA, byte[] b, int offB, int len) {
        return regionEquals(a, offA, b, offB, len);
    }

    public static boolean matches(byte[] a, byte[] b, int len) {
        return regionEquals(a, 0, b, 0, len);
    }

    /** Whether pattern occurs within the first len bytes of data. */
    public static boolean containsBytes(byte[] data, byte[] pattern, int len) {
        // Only start positions where the whole pattern fits within both len and data are tried,
        // e.g. a 2-byte pattern with len 5 is tried at 0 to 3.
        for (int i = 0; i + pattern.length <= len && i + pattern.length <= data.length; i++) {
            if (regionEquals(data, i, pattern, 0, pattern.length)) {
                return true;
            }
        }
        return false;
    }

    // ---- escaping ----

    /** Percent-encodes every byte of the UTF-8 form of s but letters, digits and "-_.*". */
    public static String escape(String s) {
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            // Space and '/' are encoded too, e.g. "a b/é" gives a%20b%2F%C3%A9, since é is two
            // UTF-8 bytes.
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '*') {
                sb.append((char) b);
            } else {
                sb.append('%').append(Character.toUpperCase(HEX[b >> 4])).append(Character.toUpperCase(HEX[b & 0xf]));
            }
        }
        return sb.toString();
    }

    /**
     * The vector of a track file's point line ("(lat,lon,alt,time)", as TrackPoint writes it)
     * without its brackets; each "%hh" becomes its byte, the bytes are read as UTF-8 (escape).
     */
    public static String unescape(String s) {
        // Brackets are removed only as a pair, one at each end.
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        // Without any '%' the string returns at once, with no UTF-8 round trip.
        if (s.indexOf('%') < 0) {
            return s;
        }
        // Each input char yields at most one byte, so s.length() bytes always suffice.
        byte[] bytes = new byte[s.length()];
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A '%' needs two characters after it to be decoded, otherwise it is kept as a plain
            // byte; a non-hex pair throws NumberFormatException, e.g. "(a%C3%A9)" gives aé.
            if (c == '%' && i + 2 < s.length()) {
                bytes[n++] = (byte) Integer.parseInt(s.substring(i + 1, i + 3), 16);
                i += 2;
            } else {
                bytes[n++] = (byte) c;
            }
        }
        try {
            return new String(bytes, 0, n, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes, 0, n);
        }
    }

    // ---- paths and names ----

    public static String normalize(String path) {
        // For example, C:\maps\a gives C:/maps/a, with surrounding whitespace removed.
        return path.trim().replace('\\', '/');
    }

    /** A normalized folder name, ending with '/'. */
    public static String normalizeName(String path) {
        return withTrailingSlash(normalize(path));
    }

    /** A path without a scheme becomes a file URI; a bare name (a sound of the app's own) stays as it is. */
    public static String normalizeUri(String url) {
        return url.indexOf("://") < 0 && url.indexOf('/') >= 0 ? toFileUri(url) : url;
    }

    public static String toFileUri(String path) {
        path = normalize(path);
        if (path.startsWith("file:")) {
            return path;
        }
        return path.startsWith("/") ? "file://" + path : "file:///" + path;
    }

    public static String withTrailingSlash(String path) {
        return ensureSuffix(path, "/");
    }



    public static String toDirectoryPath(String path) {
        return withTrailingSlash(normalize(path));
    }

    public static String getDirectory(String path) {
        // Only adds a trailing slash; the path is not cut back to its folder.
        return withTrailingSlash(path);
    }

    public static String ensureSuffix(String s, String suffix) {
        // For example, ("maps", "/") gives maps/, and ("maps/", "/") stays maps/.
        return s.endsWith(suffix) ? s : s + suffix;
    }

    /** The file name within the folder path. */
    public static String resolveFileName(String folder, String name) {
        return join(folder, name);
    }

    /** A display name: underscores become spaces. */
    public static String toDisplayName(String name) {
        // Only underscores change, e.g. north_loop becomes north loop.
        return name.replace('_', ' ');
    }

    /** A key for a file name: lower case, without its extension. */
    public static String toKey(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The last dot counts, and a dot at index 0 is no extension, e.g. Track.GPX gives track,
        // a.b.c gives a.b, and .hidden stays .hidden.
        return (dot > 0 ? fileName.substring(0, dot) : fileName).toLowerCase();
    }

    /** The text for a key of a text pattern: the key itself here; a subclass looks its keys up. */
    public String resolve(String text) {
        return text;
    }
}
