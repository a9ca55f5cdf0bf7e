/*
 * Contract for objects that supply a text through getText.
 */
package unnamed;

public interface Describable2 {

  public String getText();
	
}
