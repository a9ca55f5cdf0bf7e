package unnamed;

import java.io.IOException;

/** A connection opened through ConnectionFactory */
public interface IoAction {
    void close() throws IOException;
}
