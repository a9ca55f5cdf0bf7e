/*
 * Gives a title and a subtitle, and can be reloaded.
 */
package unnamed;

public interface Describable {

	String getTitle();
	
	String getSubtitle();
	
	void reload();
	
}
