package unnamed;

import java.io.OutputStream;

/**
 * supplies an output stream that can be switched on and off
 **/
public interface OutputHandler {
    /**
     * Implementations decide what writing is done while disabled.
     */
    public void setEnabled(boolean status);
    public OutputStream getOutputStream();  
}
