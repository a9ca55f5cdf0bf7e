/*
 * Keeps a list of distinct listeners registered through onEvent and passes each event to them in
 * registration order.
 */
package unnamed;

public class ListenerNotifier implements EventListener2 {
   private ObjectArrayList listeners = new ObjectArrayList();

   @Override
   public void onEvent(Listener listener) {
      // Duplicates are ignored, so a listener runs once per event however often it registers.
      if (!this.listeners.contains(listener)) {
         this.listeners.append(listener);
      }

   }

   public void notifyListeners(Object event) {
      try {
         for(int i = 0; i < this.listeners.size(); ++i) {
            try {
               ((Listener)this.listeners.get(i)).onEvent(event);
            } catch (Exception e) {
               Log2.writeError("notifyAll(1)", e);
            }
         }
      } catch (Exception e) {
         Log2.writeError("notifyAll(2)", e);
      }

   }
}
