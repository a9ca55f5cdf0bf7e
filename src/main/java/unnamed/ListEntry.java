package unnamed;

public class ListEntry {
   private int index = -1;
   int groupId;
   private String label;
   private String description;
   boolean selectable;
   private int order;
   private boolean checked;
   private int level;

   /**
    * A non-null list gets this entry appended, and index becomes its position; without a list
    * index stays -1.
    */
   ListEntry(ObjectArrayList var1, int var2, String var3, String var4, boolean var5, int var6, boolean var7, int var8) {
      this.groupId = var2;
      this.label = var3;
      this.description = var4;
      this.selectable = var5;
      this.order = var6;
      this.checked = var7;
      this.level = var8;
      if (var1 != null) {
         var1.append(this);
         this.index = var1.size() - 1;
      }

   }

   /**
    * Defaults: not selectable, order 1, checked, level 0.
    */
   ListEntry(ObjectArrayList var1, int var2, String var3, String var4) {
      this(var1, var2, var3, var4, false);
   }

   private ListEntry(ObjectArrayList var1, int var2, String var3, String var4, boolean var5) {
      this(var1, var2, var3, var4, var5, 1);
   }

   private ListEntry(ObjectArrayList var1, int var2, String var3, String var4, boolean var5, int var6) {
      this(var1, var2, var3, var4, var5, var6, true);
   }

   private ListEntry(ObjectArrayList var1, int var2, String var3, String var4, boolean var5, int var6, boolean var7) {
      this(var1, var2, var3, var4, var5, var6, var7, 0);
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
