/*
 * Validates that a float lies within an inclusive range.
 */
package unnamed;

class RangeChecks {
   static void checkRange(float value, float min, float max, String name) {
      if (value < min || value > max) {
         throw new IllegalArgumentException(name + value);
      } else if (Float.isNaN(value)) {
         throw new IllegalArgumentException(name + "NaN");
      }
   }
}
