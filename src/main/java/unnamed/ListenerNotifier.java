package unnamed;

public class ListenerNotifier implements EventListener2 {
   private ObjectArrayList listeners = new ObjectArrayList();

   /**
    * Duplicates are ignored, so each listener is notified once per event.
    */
   @Override
   public void onEvent(Listener var1) {
      if (!this.listeners.contains(var1)) {
         this.listeners.append(var1);
      }

   }

   public void notifyListeners(Object var1) {
      try {
         for(int var2 = 0; var2 < this.listeners.size(); ++var2) {
            // Each listener has its own catch, so one failing listener does not stop the rest.
            try {
               ((Listener)this.listeners.get(var2)).onEvent(var1);
            } catch (Exception var4) {
               Log2.writeError("notifyAll(1)", var4);
            }
         }
      } catch (Exception var5) {
         Log2.writeError("notifyAll(2)", var5);
      }

   }
}
