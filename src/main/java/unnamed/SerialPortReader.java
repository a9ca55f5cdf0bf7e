/*
 * Reads text lines from a port opened through ConnectionFactory. openPort opens the connection,
 * then its input stream wrapped in a line reader, then its output stream, and undoes the earlier
 * steps if a later one fails. With autoStart, "$STA" is written after opening, and prepare writes
 * "$STO" before closing the streams and the port. write reopens the reader under a new port name.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class SerialPortReader implements ResourceSource2 {

    CompositeCallback port;
    OutputStream output;
    InputStream input;
    TextLineReader reader;
    String portName;
    boolean autoStart;
    /**
     * Counts consecutive null reads; each non-null line resets it.
     */
    int failureCount;

    public SerialPortReader() {
        this.portName = null;
        this.input = null;
        this.output = null;
        this.reader = null;
        this.autoStart = false;
    }

    public SerialPortReader(String portName, boolean autoStart) {
        this.portName = null;
        this.input = null;
        this.output = null;
        this.reader = null;
        this.autoStart = false;
        this.portName = portName;
        this.autoStart = autoStart;
        // The start command goes out only when the port opened and autoStart is set; a failed open
        // only logs a warning.
        if (openPort() && this.autoStart) {
            sendStart();
        }
    }

    private boolean sendStart() {
        try {
            // Commands are ASCII lines ending in CR LF; a write failure is logged and reported as
            // false rather than thrown.
            this.output.write("$STA\r\n".getBytes());
            this.output.flush();
            return true;
        } catch (Exception e) {
            Log2.logWarning("Unable to send start command");
            return false;
        }
    }

    private boolean sendStop() {
        try {
            this.output.write("$STO\r\n".getBytes());
            this.output.flush();
            return true;
        } catch (Exception e) {
            Log2.logWarning("Unable to send stop command");
            return false;
        }
    }

    @Override
    public String readText() throws IOException {
        // A null line counts as a failure, and the throw happens exactly when the count reaches
        // 20.
        String line = this.reader.readLine();
        if (line == null) {
            this.failureCount++;
            if (this.failureCount == 20) {
                throw new IOException("Comm IO reached!");
            }
        } else {
            this.failureCount = 0;
        }
        return line;
    }

    @Override
    public boolean isReady() {
        // Returns true whatever the port state.
        return true;
    }

    private boolean openPort() {
        try {
            this.port = (CompositeCallback) ConnectionFactory.openConnection(this.portName);
        } catch (Exception e) {
            this.port = null;
            Log2.logWarning("Unable to open port \"" + this.portName + "\" " + e);
            return false;
        }

        try {
            this.input = this.port.openStream();
            this.reader = new TextLineReader(new InputStreamReader(this.input), 160);
        } catch (Exception e) {
            this.input = null;

            // Close errors are swallowed, and the finally block still nulls port so a half-open
            // connection is not kept.
            try {
                this.port.close();
            } catch (Exception closeError) {
            } finally {
                this.port = null;
            }

            Log2.logWarning("Unable to open input stream");
            return false;
        }

        boolean ok;
        try {
            // The output stream is opened last; if it fails, both input and port are closed and
            // nulled before returning false.
            this.output = this.port.openStream2();
            ok = true;
        } catch (Exception e) {
            this.output = null;

            try {
                this.input.close();
            } catch (Exception closeError) {
            } finally {
                this.input = null;
            }

            try {
                this.port.close();
            } catch (Exception closeError) {
            } finally {
                this.port = null;
            }

            Log2.logWarning("Unable to open output stream");
            ok = false;
        }

        return ok;
    }

    @Override
    public void prepare() {
        // Each shutdown step has its own try, so one failure does not skip closing the rest; the
        // stop command goes out only when a port is open and autoStart was set.
        try {
            if (this.port != null && this.autoStart) {
                this.sendStop();
            }
        } catch (Exception e) {
        }

        try {
            if (this.input != null) {
                this.input.close();
            }
        } catch (Exception e) {
        }

        try {
            if (this.output != null) {
                this.output.close();
            }
        } catch (Exception e) {
        }

        try {
            if (this.port != null) {
                this.port.close();
            }
        } catch (Exception e) {
        }

        // port and the streams are nulled after closing so a later write can reopen them; reader
        // is left as it is.
        this.output = null;
        this.input = null;
        this.port = null;
        SessionManager.noOp();
    }

    @Override
    public InputStream openStream() {
        return this.input;
    }

    @Override
    public String toString() {
        return this.portName;
    }

    @Override
    public void write(String portName) {
        // write sends the start command after any successful open, whether or not autoStart is
        // set.
        this.portName = portName;
        if (this.openPort()) {
            this.sendStart();
        }
    }
}
