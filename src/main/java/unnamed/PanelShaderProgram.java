/*
 * Loads the program from fs and looks up its uniform and attribute handles only if loading
 * succeeds; on failure, every handle stays 0.
 */
package unnamed;

class PanelShaderProgram extends ShaderBase {
    int positionHandle, mvpHandle, colorHandle, heightHandle;

    PanelShaderProgram(String fs) {
        if (load(fs)) {
            mvpHandle = getUniform("u_mvp");
            colorHandle = getUniform("u_color");
            heightHandle = getUniform("u_height");
            positionHandle = getAttribute("a_pos");
        }
    }
}
