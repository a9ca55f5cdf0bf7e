/*
 * Wraps an Android Bitmap as a GL texture source. getCount and getIndex report its width and
 * height, setCount fills every pixel with one color, setFlag uploads it, and reset recycles it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.InputStream;

public class BitmapTexture implements Counter {
	final Bitmap bitmap;

	public BitmapTexture(InputStream stream) {
		this.bitmap = BitmapFactory.decodeStream(stream);
	}

	public BitmapTexture(int width, int height, int type) {
		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public BitmapTexture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getCount() {
		return bitmap.getWidth();
	}

	@Override
	public int getIndex() {
		return bitmap.getHeight();
	}

	@Override
	public void setCount(int mask) {
		bitmap.eraseColor(mask);
	}

	@Override
	public void setFlag(boolean flag) {
		int internalFormat = GLUtils.getInternalFormat(bitmap);
		int type = GLUtils.getType(bitmap);
		if (flag) {
			// true replaces the pixels of the texture already bound to GL_TEXTURE_2D at offset
			// 0,0, so its size must fit that texture. false allocates level 0 with the bitmap's
			// size, and must come first for a new texture.
			GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap, internalFormat, type);
		} else {
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, bitmap, type, 0);
		}
	}

	@Override
	public void reset() {
		if (bitmap != null) {
			// After recycle the bitmap can no longer be drawn or uploaded.
			bitmap.recycle();
		}
	}
}
