/*
 * Holds four vertex colors with alpha premultiplied into each RGB channel, together with a slot
 * and a kind. The kind is handed to the visitor in accept. The first vertex takes the secondary
 * color, the middle two take the primary, and the last takes colorY.
 */
package unnamed;

public class ColorQuad extends Drawable3 {

	/**
	 * Sixteen floats: four vertices, each laid out as R, G, B, A.
	 */
	public final float[] vertexData = new float[4 * 4];

	public final int slot;
	private final int kind;

	public ColorQuad(int kind, int primaryColor, int secondaryColor, int colorY, int z) {
		fillVertexData(primaryColor, secondaryColor, colorY, vertexData);
		// The z argument is stored as slot.
		this.slot = z;
		this.kind = kind;
	}

	/**
	 * fills premultiplied RGBA values: secondary color, primary color twice,
	 * then colorY.
	 */
	public static void fillVertexData(int primaryColor, int secondaryColor, int colorY, float[] vertexData) {
		// Each channel is multiplied by its color's alpha. For example, if alphaOf yields 0.5 and
		// redOf yields 1.0, the stored red is 0.5 and the stored alpha 0.5.
		float alpha = ColorUtil.alphaOf(secondaryColor);
		vertexData[0] = ColorUtil.redOf(secondaryColor) * alpha;
		vertexData[1] = ColorUtil.greenOf(secondaryColor) * alpha;
		vertexData[2] = ColorUtil.blueOf(secondaryColor) * alpha;
		vertexData[3] = alpha;
		alpha = ColorUtil.alphaOf(primaryColor);
		vertexData[4] = ColorUtil.redOf(primaryColor) * alpha;
		vertexData[5] = ColorUtil.greenOf(primaryColor) * alpha;
		vertexData[6] = ColorUtil.blueOf(primaryColor) * alpha;
		vertexData[7] = alpha;
		// Vertices 1 and 2 are filled from the same primary color, so their values are identical.
		alpha = ColorUtil.alphaOf(primaryColor);
		vertexData[8] = ColorUtil.redOf(primaryColor) * alpha;
		vertexData[9] = ColorUtil.greenOf(primaryColor) * alpha;
		vertexData[10] = ColorUtil.blueOf(primaryColor) * alpha;
		vertexData[11] = alpha;
		alpha = ColorUtil.alphaOf(colorY);
		vertexData[12] = ColorUtil.redOf(colorY) * alpha;
		vertexData[13] = ColorUtil.greenOf(colorY) * alpha;
		vertexData[14] = ColorUtil.blueOf(colorY) * alpha;
		vertexData[15] = alpha;
	}

	@Override
	public void accept(Visitor2 v) {
		v.visit(this, kind);
	}
}
