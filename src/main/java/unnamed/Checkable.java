package unnamed;

/**
 * For objects that report a checked state.
 */
public interface Checkable {

    public boolean isChecked();
    
}
