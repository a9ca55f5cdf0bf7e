/*
 * Keeps the most recent Callback4 values in a fixed array and hands them back newest first; once
 * full, each push overwrites the oldest slot.
 */
package unnamed;

public class RingBuffer {
   private int head;
   private int size;
   private Callback4[] items;

   public RingBuffer(int bufferSize) {
      items = new Callback4[bufferSize];
      this.clear();
   }

   public void clear() {
      for(int i = 0; i < items.length; ++i) {
         items[i] = null;
      }

      size = 0;
      head = -1;
   }

   public void push(Callback4 value) {
      int idx = (head + 1) % items.length;
      items[idx] = value;
      ++size;
      if (size > items.length) {
         size = items.length;
      }

      head = idx;
   }

   public Callback4 pop() {
      if (size <= 0) {
         return null;
      } else {
         Callback4 value = items[head];
         --head;
         --size;
         // Capacity 3 after pushing a, b, c, d: d sits in slot 0, so popping it leaves head -1,
         // which wraps to 2 and yields c next.
         if (head < 0 && size > 0) {
            head += items.length;
         }

         return value;
      }
   }
}
