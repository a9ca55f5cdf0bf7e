package unnamed;

import java.io.IOException;

/** A Runnable-like construct that may throw I/O exceptions */
public interface IoAction {
    /**
     * Single-method callback whose body may throw IOException.
     */
    void perform() throws IOException;
}
