/*
 * Raw RSA block operation that turns byte blocks into big numbers below the modulus, raises them
 * to the private exponent, either directly or through the CRT parameters, and turns the results
 * back into bytes. The key's public value serves as the modulus. init must run before any other
 * call; it sets the key and the padded flag, and the flag swaps which block size is one byte
 * shorter.
 */
package unnamed;

/**
 * Grundlegende RSA-Operation (modulare Potenzierung) ohne Padding.
 */
class RsaBlockCipher {
    private RsaKeyPair key;
    private boolean padded;

    public void init(boolean padded, Marker2 key) {
        this.key = (RsaKeyPair)key;
        this.padded = padded;
    }

    public int getInputBlockSize() {
        int bitSize = key.getPublicKey().bitLength();

        // Worked sizes for a 1024-bit modulus: (1024 + 7) / 8 = 128, so padded input is 127 bytes
        // and padded output is 128, and unpadded it is the other way round.
        if (padded) {
            bitSize += 7;
            return bitSize / 8 - 1;
        }

        bitSize += 7;
        return bitSize / 8;
    }

    public int getOutputBlockSize() {
        int bitSize = key.getPublicKey().bitLength();

        if (padded) {
            bitSize += 7;
            return bitSize / 8;
        }

        bitSize += 7;
        return bitSize / 8 - 1;
    }

    public BigNumber toBigInteger(byte[] data, int start, int length) {
        // Input one byte longer than the input block size is accepted only when padded, so the
        // padded limit equals the output size; anything longer is rejected in both modes.
        if (length > getInputBlockSize() + 1) {
            throw new AppRuntimeException2("input too large for RSA cipher.");
        }

        if (length == getInputBlockSize() + 1 && !padded) {
            throw new AppRuntimeException2("input too large for RSA cipher.");
        }

        byte[] block;
        // Copies only when the slice is not the whole array; otherwise the caller's array is used
        // directly.
        if (start != 0 || length != data.length) {
            block = new byte[length];

            System.arraycopy(data, start, block, 0, length);
        } else {
            block = data;
        }

        BigNumber result = new BigNumber(1, block);

        // Values at or above the modulus are rejected.
        if (result.compareTo(key.getPublicKey()) >= 0) {
            throw new AppRuntimeException2("input too large for RSA cipher.");
        }

        return result;
    }

    public byte[] toBytes(BigNumber input) {
        byte[] bytes = input.toByteArray();

        if (padded) {
            // When padded, a leading zero byte is dropped only if the array is longer than the
            // output size. Shorter arrays are left-filled with zeros to exactly the output size,
            // e.g. 126 bytes become 128 with two leading zeros.
            if (bytes[0] == 0 && bytes.length > getOutputBlockSize()) {
                byte[] tmp = new byte[bytes.length - 1];

                System.arraycopy(bytes, 1, tmp, 0, tmp.length);

                return tmp;
            }

            if (bytes.length < getOutputBlockSize()) {
                byte[] tmp = new byte[getOutputBlockSize()];

                System.arraycopy(bytes, 0, tmp, tmp.length - bytes.length, bytes.length);

                return tmp;
            }
        } else {
            // Unpadded output drops a leading zero byte and is not filled back to a fixed length.
            if (bytes[0] == 0) {
                byte[] tmp = new byte[bytes.length - 1];

                System.arraycopy(bytes, 1, tmp, 0, tmp.length);

                return tmp;
            }
        }

        return bytes;
    }

    /**
     * Verarbeitungsschritt; nutzt den chinesischen Restsatz (Chinese Remainder Theorem),
     * wenn ein CRT-Schlüssel vorliegt.
     */
    public BigNumber processWithCrt(BigNumber in) {
        // ohne CRT-Schlüssel: einfache modulare Potenzierung
        if (!(key instanceof StyleSet)) {
            // Without CRT parameters, the result is in raised to the private exponent modulo the
            // public value.
            return in.modPow(key.getPrivateKey(), key.getPublicKey());
        }

        // The pressed, disabled, focused, selected and normal values serve as p, q, dP, dQ and
        // qInv, in that order.
        StyleSet crtValue = (StyleSet)key;
        BigNumber p = crtValue.getPressedStyle();
        BigNumber q = crtValue.getDisabledStyle();
        BigNumber dP = crtValue.getFocusedStyle();
        BigNumber dQ = crtValue.getSelectedStyle();
        BigNumber qInv = crtValue.getNormalStyle();
        BigNumber mP;
        BigNumber mQ;
        BigNumber h;
        BigNumber m;

        // mP = ((in mod p) ^ dP)) mod p
        mP = (in.mod(p)).modPow(dP, p);

        // mQ = ((in mod q) ^ dQ)) mod q
        mQ = (in.mod(q)).modPow(dQ, q);

        // h = qInv * (mP - mQ) mod p
        h = mP.subtract(mQ);
        h = h.multiply(qInv);
        h = h.remainder(p);

        // m = h * q + mQ
        m = h.multiply(q);
        m = m.add(mQ);

        return m;
    }
}
