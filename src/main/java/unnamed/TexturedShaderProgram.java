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
        // If compile fails, every handle keeps its default 0.
        if (compile(filename)) {
            positionHandle = attribLocation("a_pos");
            texColorHandle = uniformLocation("u_texColor");
            texHandle = uniformLocation("u_tex");
            pixelHandle = uniformLocation("u_pixel");
        }
    }
}
