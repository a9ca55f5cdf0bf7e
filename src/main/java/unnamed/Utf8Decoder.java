/*
 * Decodes a slice of a byte array as UTF-8 into a String. It accepts start bytes for sequences of
 * up to six bytes and writes U+FFFD for bad start bytes, truncated sequences, stray continuations,
 * values above 0x10FFFF and surrogates outside three-byte sequences.
 */
package unnamed;

public class Utf8Decoder {
    char[] charBuffer;
    int bufferLength = 0;

    public String decodeUtf8(byte[] byte_data, int offset, int length) {
        char[] cArr;

        // ORing offset and length sets the sign bit if either one is negative.
        if (((offset | length) < 0) || (length > byte_data.length - offset)) {
            throw new IllegalArgumentException (
                    "Brrr " + byte_data.length + " " + offset + " "
                            + length);
        }

        int utf16_count = 0;

        // at most one char per input byte
        if (bufferLength < length) {
            cArr = new char[length];
            charBuffer = cArr;
        } else {
            cArr = charBuffer;
        }

        int endOffset = offset + length;
        offset_loop: while (offset < endOffset) {
            byte cur_byte = byte_data[offset++];
            if ((cur_byte & 0x80) == 0) {
                // upper bit clear so we are reading single-byte char
                cArr[utf16_count++] = (char) (cur_byte & 0xFF);
                continue;
            }

            // select needed bits depending on byte
            int loMask = 0x1f;
            int byte_count = 0;  // # continuation bytes

            // The masks work on the sign-extended byte. For example, 0xE2 matches the 0xE0 pattern
            // and gives loMask 0xf and two continuation bytes.
            if ((cur_byte & 0xE0) == 0xC0) {
                byte_count = 1;
            } else if ((cur_byte & 0xF0) == 0xE0) {
                loMask = 0xf;
                byte_count = 2;
            } else if ((cur_byte & 0xF8) == 0xF0) {
                loMask = 0x7;
                byte_count = 3;
            } else if ((cur_byte & 0xFC) == 0xF8) {
                loMask = 0x3;
                byte_count = 4;
            } else if ((cur_byte & 0xFE) == 0xFC) {
                loMask = 0x1;
                byte_count = 5;
            } else {
                // not a valid start byte
                cArr[utf16_count++] = 0xFFFD;
                continue;
            }

            // A sequence that would run past the slice writes one U+FFFD and ends decoding.
            if (offset + byte_count > endOffset) {
                cArr[utf16_count++] = 0xFFFD;
                break;
            }

            int ch = cur_byte & loMask;
            // byte_count == number of lower bytes with 6 bit payload
            for (int bcPos = 0; bcPos < byte_count; bcPos++) {
                cur_byte = byte_data[offset++];
                if ((cur_byte & 0xC0) != 0x80) {
                    cArr[utf16_count++] = 0xFFFD;
                    // Stepping back lets the byte that broke the sequence be decoded again as a
                    // start byte.
                    offset = offset - 1;
                    // reparse as start byte
                    continue offset_loop;
                }
                // For E2 82 AC: 0x2, then (0x2<<6)|0x02 = 0x82, then (0x82<<6)|0x2C = 0x20AC.
                ch = ch << 6 | cur_byte & 0x3F;
            }
            // make the chars
            if (byte_count == 2 || ch < 0xD800 || ch > 0xDFFF) {
                // Values above 0x10FFFF can only come from the longer start-byte forms.
                if (ch > 0x10FFFF) {
                    cArr[utf16_count++] = 0xFFFD;
                    continue;
                }
                if (ch >= 0x10000) {
                    // two chars
                    int low16 = ch & 0xffff;
                    // For U+1F600: low16 is 0xF600, ((1-1)<<6)|0xD800|0x3D gives 0xD83D, and
                    // 0x200|0xDC00 gives 0xDE00.
                    cArr[utf16_count++] = (char) (((ch >> 16 & 0x1f) - 1 & 0xffff) << 6 | 0xD800 | low16 >> 10);
                    cArr[utf16_count++] = (char) (ch & 0x03FF | 0xDC00);
                } else {
                    cArr[utf16_count++] = (char) ch;
                }
            } else {
                // surrogate code point outside a three-byte sequence
                cArr[utf16_count++] = 0xFFFD;
            }
        }
        return new String(cArr, 0, utf16_count);
    }
}
