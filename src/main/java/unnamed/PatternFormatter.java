/*
 * Splits a pattern into pieces once, at construction. Each piece after the first starts with a
 * marker character, and format writes x, y or z for markers X, Y or Z before appending the rest of
 * that piece.
 */
package unnamed;

public class PatternFormatter {
    private String[] parts;
    private char[] markers;

    public PatternFormatter(String pattern) {
        String[] ps = StringUtil.split(pattern, 64, 99);
        markers = new char[ps.length];
        parts = ps;

        // The first piece has no marker, so markers[0] is never read. For example, the pieces "a"
        // and "X/b" make format(5, 0, 0) return "a5/b"; an unknown marker adds nothing but keeps
        // the rest of its piece.
        for (int i = 1; i < parts.length; i++) {
            markers[i] = parts[i].charAt(0);
            parts[i] = parts[i].substring(1);
        }
    }

    public String format(int x, int y, int z) {
        StringBuffer buf = new StringBuffer();
        buf.append(parts[0]);

        for (int i = 1; i < parts.length; i++) {
            final char marker = markers[i];
            if (marker == 'X') buf.append(x);
            else if (marker == 'Y') buf.append(y);
            else if (marker == 'Z') buf.append(z);
            buf.append(parts[i]);
        }

        return buf.toString();
    }
}
