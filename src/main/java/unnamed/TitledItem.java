/*
 * Interface for items that report a title string through getTitle.
 */
package unnamed;

public interface TitledItem {

	public String getTitle();
	
}
