/*
 * Loads one polygon shader and caches its uniform and attribute locations in fields, all looked up
 * once, right after the load succeeds.
 */
package unnamed;

/**
 * Locations of the polygon shaders: the plain fill (u_color) and the textured fill (u_scale).
 * Locations stay 0 when the shader fails to load.
 */
class ShaderLocations extends ShaderBase {
	int mvpLocation;
	int colorLocation;
	int scaleLocation;
	int posLocation;

	ShaderLocations(String shaderFile) {
		if (!load(shaderFile))
			return;
		mvpLocation = getUniform("u_mvp");
		posLocation = getAttribute("a_pos");
		// Only this exact name fetches u_scale; for it the colour field stays zero, and for any
		// other name the scale field does.
		if (shaderFile.equals("polygon_layer_tex"))
			scaleLocation = getUniform("u_scale");
		else
			colorLocation = getUniform("u_color");
	}
}
