/*
 * Loads the "texture_layer" shader and caches its four uniform and two attribute locations. If
 * loading fails, all stay 0. bind enables both vertex attributes only after the base program binds
 * successfully.
 */
package unnamed;

class TextureLayerProgram extends ShaderBase {

	int mvLocation;
	int projLocation;
	int scaleLocation;
	int divLocation;
	int vertexLocation;
	int texCoordLocation;

	TextureLayerProgram() {
		if (load("texture_layer")) {
			mvLocation = getUniform("u_mv");
			projLocation = getUniform("u_proj");
			scaleLocation = getUniform("u_scale");
			divLocation = getUniform("u_div");
			vertexLocation = getAttribute("vertex");
			texCoordLocation = getAttribute("tex_coord");
		}
	}

	@Override
	public boolean bind() {
		if (super.bind()) {
			// enable the vertex and texture coordinate attributes
			GL.setVertexAttribs(vertexLocation, texCoordLocation);
			return true;
		}
		return false;
	}
}
