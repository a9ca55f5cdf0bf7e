/*
 * Accepts an object, cast to StatisticValue, exactly when isEnabled returns true; other types
 * throw ClassCastException.
 */
package unnamed;

class ValidityFilter implements Predicate2
 {
   final MapController2 this$0;

   ValidityFilter(MapController2  this$0) 
   {
     this.this$0 = this$0;
   }

   @Override
   public boolean test(Object o) 
   {
     StatisticValue screen = (StatisticValue)o;
     return acceptItem(screen);
   }

   public boolean acceptItem(StatisticValue screen) 
   {
     return screen.isEnabled();
   }
 }
