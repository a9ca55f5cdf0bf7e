/*
 * Supplies an InputStream on demand through its single openStream method.
 */
package unnamed;

import java.io.InputStream;

public interface StreamSource2 {
	InputStream openStream();
}
