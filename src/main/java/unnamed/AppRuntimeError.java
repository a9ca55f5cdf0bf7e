package unnamed;

public class AppRuntimeError extends AppRuntimeException {
    /**
     * Carries only a message, no cause.
     */
    public AppRuntimeError(String message) {
        super(message);
    }

    public AppRuntimeError() {
        super();
    }
}
