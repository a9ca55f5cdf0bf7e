/*
 * Callback with one visit overload per element kind; four of the six also receive the element's
 * index.
 */
package unnamed;

public interface Visitor2 {
   void visit(LineData line, int index);

   void visit(ColorQuad quad, int index);

   void visit(TextDrawable label);

   void visit(GridSettings grid, int index);

   void visit(LabelItem2 labelItem, int index);

   void visit(ItemWrapper wrapper);
}
