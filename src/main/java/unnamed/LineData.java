/*
 * Immutable line-style record that takes part in the Drawable3 visitor scheme. It is filled either
 * from a StyleBuilder2 or from explicit values, and shorter constructors supply defaults. accept
 * hands the record and its tag to the visitor.
 */
package unnamed;

/**
 * Line style properties.
 */
public final class LineData extends Drawable3{
	public final String name;
	public final int width;
	public final float miterLimit;
	public final CapStyle cap;
	public final boolean hidden;
	public final boolean dashed;
	public final int dashCount;
	public final int dashPhase;
	public final float opacity;	
	public final float offset;
	public final int flags;
	final int tag;


	/**
	 * Fields are copied under different builder names: width comes from fillColor, miterLimit from
	 * width, hidden from visible, dashed from flat, flags from order, offset from rotation,
	 * dashCount from priority and dashPhase from strokeColor.
	 */
	LineData(final StyleBuilder2 con){
		tag = con.zIndex;
		name = con.title;
		miterLimit = con.width;
		width = con.fillColor;
		hidden = con.visible;
		cap = con.cap;
		dashed = con.flat;
		flags = con.order;
		offset = con.rotation;
		dashCount = con.priority;
		dashPhase = con.strokeColor;
		opacity = con.alpha;
	}

	public LineData(int tag, final String name, final int width, final float miterLimit, final CapStyle cap,
			final boolean dashed, final int dashCount, final int dashPhase, final float opacity, final int flags,
			final float offset, final boolean hidden) {
		this.tag = tag;
		this.name = name;
		this.hidden = hidden;
		this.cap = cap;
		this.width = width;
		this.miterLimit = miterLimit;
		this.dashed = dashed;
		this.dashCount = dashCount;
		this.dashPhase = dashPhase;
		this.opacity = opacity;
		this.offset = offset;
		this.flags = flags;
	}

	public LineData(final int tag, final int width, final float miterLimit) {
		// The short forms fix name "", dashed true, dashCount and dashPhase 0, opacity 0, flags
		// -1, offset 0 and hidden false; only this one sets the tag.
		this(tag, "", width, miterLimit, CapStyle.BUTT, true, 0, 0, 0, -1, 0, false);
	}

	public LineData(final int width, final float miterLimit, final CapStyle cap) {
		this(0, "", width, miterLimit, cap, true, 0, 0, 0, -1, 0, false);
	}

	public LineData self() {
		// Casts the inherited selfRef, so it throws ClassCastException if selfRef holds anything
		// other than a LineData.
		return (LineData)selfRef;
	}

	@Override
	public void accept(final Visitor2 visitor) {
		visitor.visit(this, tag);
	}

}
