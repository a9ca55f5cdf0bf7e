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

	/**
	 * Locations stay 0 if the shaders fail to load, so callers must not use them then.
	 */
	LineShaderProgram(String shaderDir) {
		boolean loaded = load(shaderDir);
		if (loaded) {
			uMvpLoc = uniformLocation("u_mvp");
			uScaleLoc = uniformLocation("u_scale");
			uColorLoc = uniformLocation("u_color");
			uWidthLoc = uniformLocation("u_width");
			uBgColorLoc = uniformLocation("u_bgcolor");
			uPwidthLoc = uniformLocation("u_pwidth");
			uPscaleLoc = uniformLocation("u_pscale");

			aPos0Loc = attributeLocation("a_pos0");
			aPos1Loc = attributeLocation("a_pos1");
			aLen0Loc = attributeLocation("a_len0");
			aLen1Loc = attributeLocation("a_len1");
			aFlipLoc = attributeLocation("a_flip");
		}
	}
}
