/*
 * Exposes the platform's three shader tile modes as constants and holds a Shader created at
 * construction.
 */
package unnamed;

import android.graphics.Shader;

public class ShaderHolder
{
	public static final Shader.TileMode CLAMP;
	public static final Shader.TileMode MIRROR;
	public static final Shader.TileMode REPEAT;
	private Shader shader;
	
	public ShaderHolder() {
		this.shader = new Shader();
	}

	public Shader getShader() {
		return null;
	}

	public void applyMatrix(final Transform transform) {
	}

	static {
		// Copies each Shader.TileMode value into the matching constant.
		CLAMP = Shader.TileMode.CLAMP;
		MIRROR = Shader.TileMode.MIRROR;
		REPEAT = Shader.TileMode.REPEAT;
	}
}
