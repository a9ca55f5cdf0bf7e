/*
 * Shader program for bars: after a successful load it caches its uniform and attribute locations,
 * and bind() sets up the position attribute each time the base bind succeeds.
 */
package unnamed;

class BarShaderProgram extends ShaderBase {
    int colorLocation;
    int heightLocation;
    int mvpLocation;
    int widthLocation;
    int fadeLocation;
    int modeLocation;
    int posAttribute;

    BarShaderProgram(String name) {
        // If load fails, every location field stays 0.
        if (load(name)) {
            mvpLocation = getUniform("u_mvp");
            fadeLocation = getUniform("u_fade");
            widthLocation = getUniform("u_width");
            colorLocation = getUniform("u_color");
            modeLocation = getUniform("u_mode");
            heightLocation = getUniform("u_height");
            posAttribute = getAttribute("a_pos");
        }
    }

    @Override
    public boolean bind() {
        if (super.bind()) {
            GL.setVertexAttribs(posAttribute, -1);
            return true;
        }
        return false;
    }

}
