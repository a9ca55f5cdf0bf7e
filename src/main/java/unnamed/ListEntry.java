/*
 * A list row holding label, description, group, order, checked state and indent level; when a list
 * is given, the constructor appends the entry and records its position. The shorter constructors
 * chain into the full one and fill in the defaults: not selectable, order 1, checked and level 0.
 */
package unnamed;

public class ListEntry {
   /**
    * Stays -1 when the entry is built without a list.
    */
   private int index = -1;
   int groupId;
   private String label;
   private String description;
   boolean selectable;
   private int order;
   private boolean checked;
   private int level;

   ListEntry(ObjectArrayList list, int groupId, String label, String description, boolean selectable, int order, boolean checked, int level) {
      this.groupId = groupId;
      this.label = label;
      this.description = description;
      this.selectable = selectable;
      this.order = order;
      this.checked = checked;
      this.level = level;
      if (list != null) {
         list.append(this);
         // The index is read after appending, so the first entry in an empty list gets 0 and the
         // third gets 2.
         this.index = list.size() - 1;
      }

   }

   /**
    * The only non-private short form; entries built this way get all four defaults from the chain.
    */
   ListEntry(ObjectArrayList list, int groupId, String label, String description) {
      this(list, groupId, label, description, false);
   }

   private ListEntry(ObjectArrayList list, int groupId, String label, String description, boolean selectable) {
      this(list, groupId, label, description, selectable, 1);
   }

   private ListEntry(ObjectArrayList list, int groupId, String label, String description, boolean selectable, int order) {
      this(list, groupId, label, description, selectable, order, true);
   }

   private ListEntry(ObjectArrayList list, int groupId, String label, String description, boolean selectable, int order, boolean checked) {
      this(list, groupId, label, description, selectable, order, checked, 0);
   }

   public String getLabel() {
      return this.label;
   }

   public int getLevel() {
      return this.level;
   }

   public int getGroupId() {
      return this.groupId;
   }

   public String getDescription() {
      return this.description;
   }

   public int getIndex() {
      return this.index;
   }

   public int getOrder() {
      return this.order;
   }
}
