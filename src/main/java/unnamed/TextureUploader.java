/*
 * Creates one GL texture per call and leaves it bound with its sampling set, ready for the caller
 * to upload pixels.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * Makes GL textures for map tiles.
 */
public final class TextureUploader {
	/**
	 * Output array reused by glGenTextures; the synchronized generateTexture keeps two callers
	 * from overwriting it before names[0] is read.
	 */
	private static final int[] names = new int[1];

	private TextureUploader() {
	}

	/**
	 * Generates a texture name, binds it as the current 2D texture and sets linear filtering and
	 * edge clamping.
	 */
	public static synchronized int generateTexture(GL10 gl) {
		gl.glGenTextures(1, names, 0);
		int texture = names[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Edge clamping keeps linear filtering from blending in texels from the opposite edge at
		// tile borders.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		return texture;
	}
}
