/*
 * Inverts a wrapped comparator's order, so a result of 3 becomes -3.
 */
package unnamed;

public class ReversedComparator implements ObjectComparator {
   private ObjectComparator comparator;

   public ReversedComparator(ObjectComparator c) {
      this.comparator = c;
   }

   @Override
   public int compare(Object a, Object b) {
      return this.comparator.compare(a, b) * -1;
   }
}
