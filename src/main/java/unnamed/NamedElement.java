/*
 * A runtime exception under AppRuntimeException, made with a message or without one.
 */
package unnamed;

public class NamedElement extends AppRuntimeException {
    /**
     * Carries only a message, no cause.
     */
    public NamedElement(String message) {
        super(message);
    }

    public NamedElement() {
        super();
    }
}
