/*
 * Holds a key and value that can be written as one shifted "key=value" string, using a byte array,
 * and read back from such a string.
 */
package unnamed;

public class KeyValuePair2 {
    int index;
    public String key;
    public String value;

    public KeyValuePair2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValuePair2(String str, byte[] keys) {
        StringBuffer buffer = new StringBuffer(str);
        int len = buffer.length();
        int keyIndex = 0;
        int shift = 0;

        for (int i = 0; i < len; ++i) {
            if (keyIndex < keys.length) {
                // Each byte gives a shift of keys[k] % 5 + 1, which runs from -3 to 5 for negative
                // bytes. Past the last byte the index restarts and that character reuses the
                // previous shift, so {1, 2} gives 2, 3, 3, 2, 3, 3. An empty array gives a shift
                // of 0.
                shift = keys[keyIndex] % 5 + 1;
                ++keyIndex;
            } else {
                keyIndex = 0;
            }

            // Adding undoes the subtraction encode makes with the same keys.
            buffer.setCharAt(i, (char) (buffer.charAt(i) + shift));
        }

        str = buffer.toString();
        int eqIdx = str.indexOf("=");
        // With no '=' after the first character, key and value stay null.
        if (eqIdx > 0) {
            this.key = str.substring(0, eqIdx);
            this.value = str.substring(eqIdx + 1);
        }

    }

    public boolean hasDottedValue() {
        // 46 is '.', and value must be non-null.
        return this.value.indexOf(46) != -1;
    }

    public String encode(byte[] keys) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.key);
        buffer.append("=");
        buffer.append(this.value);
        int len = buffer.length();
        int keyIndex = 0;
        int shift = 0;

        for (int i = 0; i < len; ++i) {
            if (keyIndex < keys.length) {
                shift = keys[keyIndex] % 5 + 1;
                ++keyIndex;
            } else {
                keyIndex = 0;
            }

            buffer.setCharAt(i, (char) (buffer.charAt(i) - shift));
        }

        return buffer.toString();
    }
}
