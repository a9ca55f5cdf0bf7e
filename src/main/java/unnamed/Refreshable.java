package unnamed;

/**
 * Lightweight interface for component which allows to refresh content. 
 */
public interface Refreshable {
	
    /**
     * Refreshes the component content.
     */
	public void refresh();
	
}
