/*
 * An IOException subtype that carries only a message.
 */
package unnamed;

import java.io.IOException;

class ConfigException extends IOException {
    private static final long serialVersionUID = 1L;
    
    public ConfigException(String message) {
        super(message);
    }
}
