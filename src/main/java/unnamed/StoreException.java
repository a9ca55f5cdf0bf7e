/*
 * Checked IOException subtype, created with or without a message.
 */
package unnamed;

import java.io.IOException;

public class StoreException  extends IOException {

    public StoreException() {
        super();
    }
    public StoreException(String msg) {
        super(msg);
    }
}
