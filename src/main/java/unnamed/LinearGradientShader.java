/*
 * Wraps an Android LinearGradient running from (x1,y1) to (x2,y2) and applies a Transform's matrix
 * as the gradient's local matrix.
 */
package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public class LinearGradientShader extends ShaderHolder {
    private LinearGradient gradient;

    public LinearGradientShader(float x1, float y1, float x2, float y2, int[] colors, float[] positions) {
        // CLAMP extends the end colours beyond the two points; positions must match colors in
        // length unless it is null.
        gradient = new LinearGradient(x1, y1, x2, y2, colors, positions, Shader.TileMode.CLAMP);
    }

    @Override
    public Shader getShader() {
        return gradient != null ? gradient : null;
    }

    @Override
    public void applyMatrix(Transform transform) {
        gradient.setLocalMatrix(transform.getMatrix());
    }
}
