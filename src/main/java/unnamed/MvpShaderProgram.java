/*
 * Shader program with an MVP matrix uniform, an alpha uniform and vertex and texture-coordinate
 * attributes, whose locations are looked up once after a successful load.
 */
package unnamed;

class MvpShaderProgram extends ShaderBase {
    int mvpLocation;
    int alphaLocation;
    int vertexLocation;
    int texCoordLocation;

    MvpShaderProgram(final String filter) {
        // If load fails, all four locations stay 0.
        if (load(filter)) {
            this.mvpLocation = getUniform("u_mvp");
            this.alphaLocation = getUniform("u_alpha");
            this.vertexLocation = getAttribute("vertex");
            this.texCoordLocation = getAttribute("tex_coord");

        }
    }

    @Override
    public boolean bind() {
        final boolean bound;
        // Vertex attributes are set up only when the base bind succeeds.
        if (super.bind()) {
            GL.setVertexAttribs(this.vertexLocation, this.texCoordLocation);
            bound = true;
        } else
            bound = false;
        return bound;
    }
}
