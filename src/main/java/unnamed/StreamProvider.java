/*
 * I/O action that can also open an output stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamProvider extends IoAction
{
    public abstract OutputStream openStream2() throws IOException;
}
