package unnamed;

/**
 * For services that report whether they can be used now.
 */
public interface Checkable {

    public boolean isConnected();
    
}
