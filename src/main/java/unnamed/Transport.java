/*
 * Sends a message and receives a state source; receive declares I/O, interruption and load
 * failures.
 */
package unnamed;

import java.io.IOException;

public interface Transport {
    void send(ResourceSource2 message);

    BooleanStateSource receive() throws IOException, InterruptedException, LoadException;
}
