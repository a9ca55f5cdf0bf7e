/*
 * An unchecked exception, built either with a message or with none.
 */
package unnamed;

public class AppRuntimeException  extends RuntimeException {
	public AppRuntimeException(java.lang.String ex_message){
		super(ex_message);
	}

	public AppRuntimeException(){
		super();
	}
}
