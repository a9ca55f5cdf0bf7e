/*
 * Immutable outcome of opening a file: either the shared success instance with no message, or a
 * failure that carries an error message.
 */
package unnamed;

public class FileOpenResult {
   public static final FileOpenResult SUCCESS = new FileOpenResult();
   private final boolean success;
   private final String errorMessage;

   public FileOpenResult(String message) {
      // Rejecting null means getErrorMessage returns null only for a successful result.
      if (message == null) {
         throw new IllegalArgumentException("error message must not be null");
      } else {
         this.success = false;
         this.errorMessage = message;
      }
   }

   public FileOpenResult() {
      this.success = true;
      this.errorMessage = null;
   }

   public String getErrorMessage() {
      return this.errorMessage;
   }

   public boolean isSuccess() {
      return this.success;
   }

   @Override
   public String toString() {
      return "FileOpenResult [success=" + this.success + ", errorMessage=" + this.errorMessage + "]";
   }
}
