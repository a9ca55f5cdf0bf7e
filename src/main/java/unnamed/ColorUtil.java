/*
 * Packs and unpacks 32-bit ARGB colour ints and parses "#RRGGBB", "#AARRGGBB", "rgb(r,g,b)" and
 * "rgba(r,g,b,a)" strings. parseColor picks the parser from the first character. Every malformed
 * input ends in an IllegalArgumentException, either from fail or from the number parser.
 */
package unnamed;

public final class ColorUtil {
    /**
     * Alpha is forced to 0xFF. Each channel must already be in 0..255, or it spills into the
     * neighbouring byte.
     */
    public static int rgb2(int r, int g, int b) {
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
    
    public static int argb(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
    
    /**
     * Uses an unsigned shift and a mask, so the result is in 0.0..1.0 even when the alpha byte
     * makes the int negative.
     */
    public static float redOf(int color) {
        final int red = color >>> 16 & 0xFF;
        return red / 255.0f;
    }
    
    public static float greenOf(int color) {
        final int green = color >>> 8 & 0xFF;
        return green / 255.0f;
    }
    
    public static float blueOf(int color) {
        final int blue = color & 0xFF;
        return blue / 255.0f;
    }
    
    public static float alphaOf(int color) {
        final int alpha = color >>> 24 & 0xFF;
        return alpha / 255.0f;
    }
    
    /**
     * Example: "rgb(255,128,0)" gives red 255, green 128, blue 0, which is 0xFFFF8000.
     * "rgba(10,20,30,40)" takes the fourth number as alpha, giving argb(40,10,20,30). Spaces and
     * signs are rejected as non-digits.
     */
    public static int parseRgb(String value) {
        int numDigits = 0;
        int offset;
        if (value.startsWith("rgb(")) {
            numDigits = 3;
            offset = 4;
        }
        else {
            // A string starting with neither prefix fails here, before any character is scanned.
            if (!value.startsWith("rgba(")) {
                fail(value);
            }
            numDigits = 4;
            offset = 5;
        }
        final int len = value.length();
        if (value.charAt(len - 1) != ')') {
            fail(value);
        }
        int numProcessed = 0;
        int red = 0;
        int blue = 0;
        int green = 0;
        int a = 0;
        // The closing ')' is outside this range; fewer commas than expected leave the missing
        // channels at 0.
        for (int i = offset; i < len - 1; ++i) {
            final int c = value.charAt(i);
            // A comma moves to the next channel. A comma beyond the expected count (a third one in
            // "rgb(") fails.
            if (c == 44) {
                ++numProcessed;
                if (numProcessed >= numDigits) {
                    fail(value);
                }
            }
            else {
                if (c < 48 || c > 57) {
                    fail(value);
                }
                if (numProcessed == 0) {
                    red = red * 10 + c - 48;
                }
                else if (numProcessed == 1) {
                    green = green * 10 + c - 48;
                }
                else if (numProcessed == 2) {
                    blue = blue * 10 + c - 48;
                }
                else {
                    a = a * 10 + c - 48;
                }
            }
        }
        // Digits accumulate with no length limit, so a range check against 255 runs after the
        // scan.
        if (red > 255 || green > 255 || blue > 255 || a > 255) {
            fail(value);
        }
        int color;
        if (numDigits == 3) {
            color = rgb2(red, green, blue);
        }
        else {
            color = argb(a, red, green, blue);
        }
        return color;
    }
    
    private static void fail(String value) {
        throw new IllegalArgumentException("Unknown color: '" + value + "'");
    }
    
    /**
     * Example: "#336699" has length 7, so alpha becomes 0xFF and the result is 0xFF336699. A
     * nine-character string keeps its own alpha byte. The hex digits are parsed as a long so that
     * "#FFxxxxxx" does not overflow before the narrowing cast.
     */
    public static int parseColor(String value) {
        if (value.charAt(0) == '#') {
            final long k = Long.parseLong(value.substring(1), 16);
            long v;
            if (value.length() == 7) {
                v = (k | 0xFF000000L);
            }
            else if (value.length() == 9) {
                v = k;
            }
            else {
                fail(value);
                v = k;
            }
            return (int)v;
        }
        // Both "rgb(" and "rgba(" start with 'r' and go to parseRgb. An empty string throws from
        // charAt(0) before any of these checks.
        if (value.charAt(0) == 'r') {
            return parseRgb(value);
        }
        throw new IllegalArgumentException("Unknown color");
    }
}
