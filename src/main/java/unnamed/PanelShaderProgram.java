package unnamed;

/**
 * Compiles the shader and looks up its handles; on failure all handles stay 0.
 */
class PanelShaderProgram extends ShaderBase {
    int positionHandle, mvpHandle, colorHandle, heightHandle;

    PanelShaderProgram(String fs) {
        if (compile(fs)) {
            mvpHandle = uniformLocation("u_mvp");
            colorHandle = uniformLocation("u_color");
            heightHandle = uniformLocation("u_height");
            positionHandle = attribLocation("a_pos");
        }
    }
}
