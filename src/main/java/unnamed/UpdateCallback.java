package unnamed;

public class UpdateCallback {

    public static final UpdateCallback DEFAULT = new UpdateCallback(true);
    public static final UpdateCallback NO_OP = new UpdateCallback(false);
    /**
     * A separate instance with the same value, so identity comparison tells it apart from DEFAULT
     * while getValue does not.
     */
    public static final UpdateCallback instance = new UpdateCallback(true);
    private boolean value;

    private UpdateCallback(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }
}
