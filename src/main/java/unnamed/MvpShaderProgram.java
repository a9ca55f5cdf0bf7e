package unnamed;

class MvpShaderProgram extends ShaderBase {
    int mvpLocation;
    int alphaLocation;
    int vertexLocation;
    int texCoordLocation;

    /**
     * Locations stay 0 when the shader fails to load.
     */
    MvpShaderProgram(final String filter) {
        if (load(filter)) {
            this.mvpLocation = getUniformLocation("u_mvp");
            this.alphaLocation = getUniformLocation("u_alpha");
            this.vertexLocation = getAttribLocation("vertex");
            this.texCoordLocation = getAttribLocation("tex_coord");

        }
    }

    @Override
    public boolean bind() {
        final boolean bound;
        if (super.bind()) {
            GL.enableAttribs(this.vertexLocation, this.texCoordLocation);
            bound = true;
        } else
            bound = false;
        return bound;
    }
}
