package unnamed;

/**
 * A shader program for textured geometry.
 */
class TexturedShaderProgram extends ShaderBase {

    // Handles to the variables inside the shader program.
    int positionHandle;
    int texColorHandle;
    int texHandle;
    int pixelHandle;

    /**
     * Compiles the given shader and looks up its handles.
     */
    TexturedShaderProgram(String filename) {
        super();
        // If loading fails, every handle keeps its default 0.
        if (load(filename)) {
            positionHandle = getAttribute("a_pos");
            texColorHandle = getUniform("u_texColor");
            texHandle = getUniform("u_tex");
            pixelHandle = getUniform("u_pixel");
        }
    }
}
