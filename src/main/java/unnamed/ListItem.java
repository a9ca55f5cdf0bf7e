/*
 * Mutable pair of an entry's text and its record handle. toString returns the bare value, so the
 * entry prints as its text.
 */
package unnamed;

/**
 * One entry of a stored list: its text value and the handle of the record that holds it, -1
 * while it has no record.
 */
class ListItem {
   String value;
   int handle;

   ListItem(String value, int handle) {
      this.value = value;
      this.handle = handle;
   }

   /** The value, as the settings' dump (PropertyStore.toString) writes it. */
   public String toString() {
      return value;
   }
}
