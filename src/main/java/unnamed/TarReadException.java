/*
 * Exception whose message wraps the given text in quotes, while tarName keeps the text unchanged.
 */
package unnamed;

public class TarReadException extends Exception{

	public String tarName = null;
	public TarReadException(String message){
		super("Reading Tar finished " + '"' + message + '"' + "!");
		tarName = message;
	}
}
