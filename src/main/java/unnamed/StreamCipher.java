/*
 * Cipher contract: initialise with direction and parameters, then process byte ranges.
 */
package unnamed;

public interface StreamCipher {
    void init(boolean forEncryption, Marker2 params);

    byte[] process(byte[] in, int inOff, int len);
}
