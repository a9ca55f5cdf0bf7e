/*
 * Loads a line shader from a directory and caches the locations of its uniforms and vertex
 * attributes in fields, for use by later draw calls.
 */
package unnamed;

class LineShaderProgram extends ShaderBase {
	int uMvpLoc;
	int uScaleLoc;
	int uColorLoc;
	int uWidthLoc;
	int uBgColorLoc;
	int uPwidthLoc;
	int uPscaleLoc;
	int aPos0Loc;
	int aPos1Loc;
	int aLen0Loc;
	int aLen1Loc;
	int aFlipLoc;

	LineShaderProgram(String shaderDir) {
		boolean loaded = load(shaderDir);
		// If loading fails, no lookups run and every location keeps its default value of 0.
		if (loaded) {
			uMvpLoc = getUniform("u_mvp");
			uScaleLoc = getUniform("u_scale");
			uColorLoc = getUniform("u_color");
			uWidthLoc = getUniform("u_width");
			uBgColorLoc = getUniform("u_bgcolor");
			uPwidthLoc = getUniform("u_pwidth");
			uPscaleLoc = getUniform("u_pscale");

			aPos0Loc = getAttribute("a_pos0");
			aPos1Loc = getAttribute("a_pos1");
			aLen0Loc = getAttribute("a_len0");
			aLen1Loc = getAttribute("a_len1");
			aFlipLoc = getAttribute("a_flip");
		}
	}
}
