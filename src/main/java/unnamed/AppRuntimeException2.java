/*
 * Unchecked exception whose constructors never pass a message on, so getMessage returns null.
 */
package unnamed;

/** Runtime exception for application errors. */
public class AppRuntimeException2 extends RuntimeException {
   public AppRuntimeException2(){
   }

   public AppRuntimeException2(String message) {
      // the message is not kept
   }
}
