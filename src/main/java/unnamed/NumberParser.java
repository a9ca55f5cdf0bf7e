/*
 * Parses floats one after another from a string using a cursor (pos) and the cached current
 * character. readNumber skips whitespace, reads an optional sign, digits, a fraction and an
 * exponent, then skips separators, leaving pos at the next number. The constructor requires offset
 * < length.
 */
package unnamed;

/**
 * Reads float numbers from a string.
 */
public class NumberParser {

    private String text;
    public int pos;
    private char current;
    private int length;

    public NumberParser(String input, int offset) {
        text = input;
        pos = offset;
        length = input.length();
        current = input.charAt(offset);
    }

    /**
     * Stops at length and returns 0 there, so 0 marks the end of input and every digit loop halts
     * on it.
     */
    private char next() {
        if (pos < length) pos++;
        return (pos == length) ? 0 : text.charAt(pos);
    }

    public void skipWhitespace() {
        while (pos < length && Character.isWhitespace(text.charAt(pos))) advance();
    }

    /**
     * Skips spaces, commas, tabs and newlines; after reading 1 from "1, 2", pos rests on '2'.
     */
    public void skipSeparators() {
        while (pos < length) {
            switch (text.charAt(pos)) {
                case ' ':
                case ',':
                case '\t':
                case '\n':
                    advance();
                    break;
                default:
                    return;
            }
        }
    }

    public void advance() {
        current = next();
    }

    public float readFloat() {
        int mult = +1;
        // '-' falls through into the '+' case, so either sign character is consumed.
        switch (current) {
            case '-':
                mult = -1;
            case '+':
                current = next();
        }
        int intPart = 0;
        while ('0' <= current && current <= '9') {
            intPart = intPart * 10 + (current - '0');
            current = next();
        }
        float frac = 0;
        // For "12.5e-1": intPart 12, frac 0.5, Sign -1, expPart 1, p 0.1, so the result is 1.25.
        if (current == '.') {
            float mag = 0.1f;
            current = next();
            while ('0' <= current && current <= '9') {
                frac += (current - '0') * mag;
                mag /= 10;
                current = next();
            }
        }
        int Sign = +1;
        float p = 1.0f;
        if (current == 'e' || current == 'E') {
            current = next();
            if (current == '-') Sign = -1;
            if (current == '-' || current == '+') current = next();
            int expPart = 0;
            while ('0' <= current && current <= '9') {
                expPart = expPart * 10 + (current - '0');
                current = next();
            }
            p = (float) Math.pow(10.0, Sign * expPart);
        }
        return mult * (intPart + frac) * p;
    }

    public float readNumber() {
        skipWhitespace();
        float value = readFloat();
        skipSeparators();
        return value;
    }

    private static final double[] POWERS_OF_TEN = new double[128];

    static {
        for (int i = 0; i < POWERS_OF_TEN.length; i++) POWERS_OF_TEN[i] = Math.pow(10, i);
    }

}
