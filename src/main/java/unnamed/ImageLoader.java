/*
 * Abstract factory for images and drawing surfaces; loadFromResource decodes through the static
 * factory, which must be set before it is called.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class ImageLoader {

	public static float dpi = 240f;
	public static float scale = 1.0f;

	public static ImageLoader factory;

	public abstract Counter createImage(int width,
										int height, int depth);

	protected static Counter loadFromResource(String resourceName) throws IOException {

		Counter counter = null;
		// A null or empty name, or a missing resource stream, gives null; otherwise the stream is
		// closed after loading.
		if (resourceName != null && resourceName.length() != 0) {
			InputStream stream = ResourceLoader.instance.openStream(resourceName);
			if (stream != null) {
				counter = factory.loadFromStream(stream);
				stream.close();
			}
		}
		return counter;
	}

	public abstract Counter loadFromStream(InputStream stream);

	public abstract Counter loadFromPath(String path);

	public abstract PathVisitor createSurface();

	public abstract ScaleControl getDisplayInfo();

}
