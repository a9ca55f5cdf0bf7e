/*
 * Declares one method that reads an input stream for the given coordinates, reports to a listener
 * and returns a boolean.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamReader
{
    boolean readStream(Coordinates coordinates, ResultListener3 listener, InputStream input) throws IOException;
}
