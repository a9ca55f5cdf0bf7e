/*
 * Hands out a batch of TileNode events one at a time in sorted order. Each node's state is 1 while
 * it is queued and is reset to 0 when clear drops it.
 */
package unnamed;

public class InputEventQueue {
   private TileNode[] items;
   private int index = 0;

   public synchronized void setAll(TileNode[] events) {
      int length = events.length;

      for(int i = 0; i < length; ++i) {
         events[i].state = 1;
      }

      this.items = events;
      this.index = 0;
   }

   public synchronized void clear() {
      if (this.items == null) {
         this.index = 0;
      } else {
         TileNode[] events = this.items;

         for(int i = this.index; i < events.length; ++i) {
            events[i].state = 0;
            events[i] = null;
         }

         this.index = 0;
         this.items = null;
      }
   }

   public synchronized boolean isEmpty() {
      return this.items == null;
   }

   public synchronized TileNode poll() {
      TileNode event = null;
      if (this.items != null) {
         // Sorting happens lazily on the first poll of each batch, so setAll stays cheap.
         if (this.index == 0) {
            int length = this.items.length;
            if (length > 1) {
               RangeSorter.sortRange(this.items, 0, length);
            }
         }

         event = this.items[this.index];
         this.items[this.index] = null;
         // Dropping the array after its last element is taken makes isEmpty true again.
         if (++this.index == this.items.length) {
            this.items = null;
         }
      }

      return event;
   }
}
