/*
 * Wraps an Android RadialGradient built from a centre, radius, colours and stops with CLAMP
 * tiling, so points beyond the radius take the edge colour. applyMatrix sets the gradient's local
 * matrix.
 */
package unnamed;

import android.graphics.RadialGradient;
import android.graphics.Shader;

public class RadialGradientShader extends ShaderHolder {
	private RadialGradient gradient;

	public RadialGradientShader(float x, float y, float radius, int[] colors, float[] stops) {
		super();
		this.gradient = new RadialGradient(x, y, radius, colors, stops, Shader.TileMode.CLAMP);
	}

	/**
	 * @see ShaderHolder#getShader()
	 */
	@Override
	public Shader getShader() {
		return this.gradient != null ? this.gradient : null;
	}

	/**
	 * @see ShaderHolder#applyMatrix(Transform)
	 */
	@Override
	public void applyMatrix(Transform matrix) {
		this.gradient.setLocalMatrix(matrix.getMatrix());
	}
}
