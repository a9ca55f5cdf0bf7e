/*
 * Holds one process-wide GlBindings reference plus global flags; setInstance must run before
 * getInstance, which throws IllegalStateException while the reference is null.
 */
package unnamed;

public class AppState {
   private static GlBindings instance = null;
   public static boolean verbose = false;
   public static boolean traceEnabled = false;
   public static boolean strictMode = false;

   public static GlBindings getInstance() {
      if(instance == null) {
         throw new IllegalStateException();
      } else {
         return instance;
      }
   }

   public static void setInstance(GlBindings bindings) {
      instance = bindings;
   }
}
