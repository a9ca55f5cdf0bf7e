/*
 * Turns an encoded string into an in-memory byte stream. decodeBytes hands the string and an empty
 * ByteData holder to StreamHandler2, which fills the holder's data field. readAllBytes drains any
 * InputStream into a byte array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DecodedResource extends ByteArrayStream {
    public DecodedResource(String encoded) {
        super(decodeBytes(encoded));
    }
    
    private static byte[] decodeBytes(String encoded) {
        ByteData bytes = new ByteData();
        // The result is whatever decode leaves in data, so it stays null if decode sets nothing.
        bytes.data = null;
        StreamHandler2 decoder = new StreamHandler2(encoded, bytes);
        decoder.decode();
        return bytes.data;
    }

    static byte[] readAllBytes(InputStream is) {
        byte[] buf = new byte[4096];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int read;
        try {
            // Reads in 4096-byte chunks and stops at the first read that returns 0 or -1.
            while ((read = is.read(buf, 0, 4096)) > 0)
                baos.write(buf, 0, read);
            return baos.toByteArray();
        } catch (Throwable t) {
            // Any Throwable, an IOException included, passes out unchanged even though the method
            // declares no checked exception.
            throw DecodedResource.<RuntimeException>sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
