/*
 * List item that carries either a DescriptorInfo style or a title and id.
 */
package unnamed;

class StyledItemEntry extends ListItem {
   DescriptorInfo style = null;

   public StyledItemEntry(DescriptorInfo style) {
      super((String)null, -1);
      this.style = style;
   }

   public StyledItemEntry(String title, int id) {
      super(title, id);
   }
}
