/*
 * Reads the whole response body into a byte array and stores it in the owner's data field.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

final class StreamHandler2 extends FileUtil {

    final ByteData owner;

    StreamHandler2(String url, ByteData owner) {
        super(url);
        this.owner = owner;
    }

    @Override
    protected void parseResponse(InputStream input, OutputStream output, Object context) {
        this.owner.data = DecodedResource.readAllBytes(input);
    }
}
