/*
 * Concrete image loader that initialize installs as the shared factory; the private constructor
 * leaves initialize as the only way to create one. It produces textures from streams, paths or a
 * size and colour, plus text renderers and canvas surfaces.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ImageLoaderImpl extends ImageLoader {

	public static void initialize() {
		factory = new ImageLoaderImpl();
	}

	private ImageLoaderImpl() {
	}

	@Override
	public Counter loadFromStream(InputStream is) {
		return new BitmapTexture(is);
	}

	@Override
	public Counter loadFromPath(String path) {
		Counter bmp = null;
		try {
			// Returns null when the resource cannot be read; the exception is only printed.
			bmp = loadFromResource(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	@Override
	public ScaleControl getDisplayInfo() {
		return new PaintTextRenderer();
	}

	@Override
	public Counter createImage(int w, int h, int color) {
		return new BitmapTexture(w, h, color);
	}

	@Override
	public PathVisitor createSurface() {
		return new CanvasRenderer();
	}
}
