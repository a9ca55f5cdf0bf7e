/*
 * Drawable that carries a ViewBounds payload and passes itself to the visitor from both visit and
 * accept.
 */
package unnamed;

public final class ItemWrapper extends Drawable3 {
    public final ViewBounds payload;

    public ItemWrapper(ViewBounds payload) {
        this.payload = payload;
    }

    @Override
    public void visit(Visitor2 visitor) {
        visitor.visit(this);
    }

    @Override
    public void accept(Visitor2 visitor) {
        visitor.visit(this);
    }

}
