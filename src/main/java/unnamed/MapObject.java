/*
 * Base for positioned, draggable map elements: it stores a position, a drag offset, sizes, enabled
 * and dirty flags and a model, and offers hit tests against those bounds. Subclasses supply
 * getState and handleEvent; the object counts as active when its dragOwner reports it as the
 * selected child.
 */
package unnamed;

public abstract class MapObject {
   protected ValueHolder model;
   public TextPaint mapLayer;
   private boolean dirty;
   public int left;
   public int top;
   private boolean enabled = true;
   public int width = 0;
   public int height = 0;
   private int maxHeight = 0;
   public int offsetX = 0;
   public int offsetY = 0;
   public ChildContainer dragOwner = null;

   /**
    * Sets the cap used by getEffectiveHeight; when width is still zero the cap also becomes the
    * width, so an unsized object takes the cap as its size.
    */
   public void setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
      if(this.width == 0) {
         this.width = this.maxHeight;
      }

   }

   public int getTop() {
      return this.top;
   }

   public void setModel(ValueHolder model) {
      this.model = model;
   }

   public ValueHolder getModel() {
      return this.model;
   }

   public boolean isHit(int x, int y) {
      return false;
   }

   /**
    * Returns maxHeight when it is positive and smaller than width, otherwise width; e.g. width 80
    * with maxHeight 50 gives 50, while maxHeight 0 gives 80.
    */
   public int getEffectiveHeight() {
      int result;
      if(this.maxHeight > 0 && this.maxHeight < this.width) {
         result = this.maxHeight;
      } else {
         result = this.width;
      }

      return result;
   }

   public boolean containsPoint(int x, int y) {
      boolean inside;
      if(this.left + this.offsetX <= x && x <= this.left + this.offsetX + this.height && this.top + this.offsetY <= y && y <= this.top + this.offsetY + this.width) {
         inside = true;
      } else {
         inside = false;
      }

      return inside;
   }

   /**
    * Same test as containsPoint, but the vertical extent uses the effective height, so a capped
    * object is hit over a shorter area.
    */
   protected boolean containsPointInBounds(int x, int y) {
      boolean inside;
      if(this.left + this.offsetX <= x && x <= this.left + this.offsetX + this.height && this.top + this.offsetY <= y && y <= this.top + this.offsetY + this.getEffectiveHeight()) {
         inside = true;
      } else {
         inside = false;
      }

      return inside;
   }

   public boolean isActive() {
      return this.dragOwner != null && this.dragOwner.getSelectedChild() == this?true:false;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public abstract int getState(int key);

   public abstract void handleEvent(int x, int y, GraphicsCanvas canvas);
}
