package unnamed;

class BarShaderProgram extends ShaderBase {
    int colorLocation;
    int heightLocation;
    int mvpLocation;
    int widthLocation;
    int fadeLocation;
    int modeLocation;
    int posAttribute;

    /**
     * Locations stay 0 when compilation fails.
     */
    BarShaderProgram(String name) {
        if (compile(name)) {
            mvpLocation = getUniform("u_mvp");
            fadeLocation = getUniform("u_fade");
            widthLocation = getUniform("u_width");
            colorLocation = getUniform("u_color");
            modeLocation = getUniform("u_mode");
            heightLocation = getUniform("u_height");
            posAttribute = getAttrib("a_pos");
        }
    }

    @Override
    public boolean enableAttributes() {
        // The position attribute is set only after the base enables its attributes.
        if (super.enableAttributes()) {
            GL.setAttribArray(posAttribute, -1);
            return true;
        }
        return false;
    }

}
