package unnamed;

public class UpdateCallback {

    public static final UpdateCallback TRUE = new UpdateCallback(true);
    public static final UpdateCallback FALSE = new UpdateCallback(false);
    /**
     * A separate instance with the same value, so identity comparison tells it apart from TRUE
     * while getValue does not.
     */
    public static final UpdateCallback ALSO_TRUE = new UpdateCallback(true);
    private boolean value;

    private UpdateCallback(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }
}
