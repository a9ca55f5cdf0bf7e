/*
 * Immutable drawable holding grid values. The boxed Float is unboxed into scale, the stroke width
 * is stored as fraction, and accept hands the visitor this object together with its index.
 */
package unnamed;

public final class GridSettings extends Drawable3 {

	public final int columns;

	public final boolean enabled;

	public final float scale;

	public final float fraction;

	public final int rows;

	public final int index;

	public GridSettings(Float gridColor, boolean enabled, int columns, int rows,
			float gridStrokeWidth, int index) {

		this.scale = gridColor.floatValue();
		this.enabled = enabled;
		this.columns = columns;
		this.rows = rows;
		this.fraction = gridStrokeWidth;
		this.index = index;
	}

	@Override
	public void accept(Visitor2 visitor) {

		visitor.visit(this, index);
	}
}
