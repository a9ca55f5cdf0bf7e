/*
 * Interface for a string sink whose writes may throw IOException, redeclaring toString.
 */
package unnamed;

import java.io.IOException;

public interface Writer2 {
    void write(String s2) throws IOException;

    @Override
    String toString();
}
