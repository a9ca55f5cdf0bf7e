/*
 * Derives key material: the key is padded and read as int words, and its first five words are
 * XORed with one of three fixed masks chosen by the namespace (2, 3, or any other value).
 * deriveKeys supplies a default key when none is given and wraps the masked bytes in a ByteBlock,
 * together with a value folded from them.
 */
package unnamed;

public class KeyMaskUtil extends CryptoUtil {
    // XORs the padded key with a mask chosen by the namespace
    public static byte[] xorMask(int ns, byte[] key) {
        byte[] result = null;
        // Indexes 0 to 4 are written below, so padKey must yield at least five words, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int[] keyInts = toIntWords(padKey(key));
        int idx;
        if (ns == 2) {
            idx = 0;
            keyInts[idx] ^= 0xcc365534;
            int n1 = idx + 1;
            keyInts[n1] ^= 0x114455aa;
            int n2 = n1 + 1;
            keyInts[n2] ^= 0x1332ddcc;
            int n3 = n2 + 1;
            keyInts[n3] ^= 0xb12134ee;
            int n4 = n3 + 1;
            keyInts[n4] ^= 0x902133cd;
            result = toByteWords(keyInts);
        } else if (ns == 3) {
            idx = 0;
            keyInts[idx] ^= 0xcc362e12;
            int n1 = idx + 1;
            keyInts[n1] ^= 0xfe1067ef;
            int n2 = n1 + 1;
            keyInts[n2] ^= 0x81d38d12;
            int n3 = n2 + 1;
            keyInts[n3] ^= 0xb55dea14;
            int n4 = n3 + 1;
            keyInts[n4] ^= 0x12aafaff;
            result = toByteWords(keyInts);
        } else {
            idx = 0;
            keyInts[idx] ^= 0xc3d2e1f0;
            int n1 = idx + 1;
            keyInts[n1] ^= 0x8796a5b4;
            int n2 = n1 + 1;
            keyInts[n2] ^= 0x4b5a6978;
            int n3 = n2 + 1;
            keyInts[n3] ^= 0xf1e2d3c;
            int n4 = n3 + 1;
            keyInts[n4] ^= 0x4b5a6978;
            result = toByteWords(keyInts);
        }

        return result;
    }

    public static ByteBlock deriveKeys(byte[] key, int ns) {
        // A null key falls back to getSecretKey(); the key is padded here and padded again inside
        // xorMask.
        byte[] keyBytes = key != null ? key : getSecretKey();
        keyBytes = padKey(keyBytes);
        ByteBlock result = new ByteBlock();
        result.data = xorMask(ns, keyBytes);
        // length holds whatever foldKey computes from the masked bytes, not necessarily the byte
        // count of data.
        result.length = foldKey(result.data);
        return result;
    }
}
