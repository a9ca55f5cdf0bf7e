/*
 * A checked exception that has no message or cause and only a no-argument constructor.
 */
package unnamed;

public class AppCheckedException extends Exception {
	public AppCheckedException(){
		super();
	}
}
