/*
 * Mutable label-style builder. copyFrom fills the fields from an existing LabelItem2 or resets
 * them to defaults, the setters set the font size or parse color strings and return the builder
 * for chaining, and build wraps the builder in a new LabelItem2. getDrawable and setSize meet the
 * StyleSpec contract by calling build and setFontSize.
 */
package unnamed;

public class StyleBuilder implements StyleSpec {
	
	public int outlineColor;
	public int fillColor;
	public int borderColor;
	
	public int fontSize;
	public LineData parentStyle;
	public float scale;
	public String fontName;
	public int shadowColor;
	public MeshSegment font;
	public int textColor;

	/**
	 * @see unnamed.StyleSpec#getDrawable()
	 */
	public Drawable3 getDrawable() {
		return build();
	}
	
	/**
	 * @see unnamed.StyleSpec#setSize(int)
	 */
	public StyleSpec setSize(int size) {
		return setFontSize(size);
	}

	public StyleBuilder copyFrom(LabelItem2 src) {
		StyleBuilder builder = this;
		// A null source gives the reset defaults; fontSize and parentStyle keep their earlier
		// values because reset does not touch them.
		if (src == null) {
			builder = reset();
		} else {
			fontSize = src.layer;
			fontName = src.text;
			fillColor = src.minZoom;
			outlineColor = src.maxZoom;
			borderColor = src.priority;
			textColor = src.flags;
			font = src.point;
			parentStyle = src.sibling;
			// Shadow color and scale are taken from the parent line style's width and miter limit;
			// without a parent they fall back to 0 and 1.
			if (src.sibling != null) {
				shadowColor = parentStyle.width;
				scale = parentStyle.miterLimit;
			} else {
				shadowColor = 0;
				scale = 1f;
			}
		}
		return builder;
	}
	
	/**
	 * @param fontSize the fontSize to set
	 */
	public StyleBuilder setFontSize(int fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	/**
	 * @param colorString the shadow color to set
	 */
	public StyleBuilder setShadowColor(String colorString) {
		this.shadowColor = ColorUtil.parseColor(colorString);
		return this;
	}
	

	/**
	 * @param colorString the text color to set
	 */
	public StyleBuilder setTextColor(String colorString) {
		this.textColor = ColorUtil.parseColor(colorString);
		return this;
	}

	/**
	 * @param colorString the outline color to set
	 */
	public StyleBuilder setOutlineColor(String colorString) {
		this.outlineColor = ColorUtil.parseColor(colorString);
		return this;
	}
	
	/**
	 * Defaults are opaque black text, opaque white fill and border, no shadow or outline, scale 1,
	 * and no font name or font.
	 */
	public StyleBuilder reset() {
		textColor = 0xFF000000;
		shadowColor = 0;
		scale = 1f;
		fillColor = 0xFFFFFFFF;
		borderColor = 0xFFFFFFFF;
		outlineColor = 0;
		fontName = null;
		font = null;
		return this;
	}
	
	public LabelItem2 build() {
		return new LabelItem2(this);
	}
	
}
