/*
 * Supplies the shared ResourceLoader with streams read from the Android app's assets. Call init
 * with a Context first; it installs this loader as ResourceLoader.instance.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends ResourceLoader {
	Context context;

	public static void init(final Context context) {
		ResourceLoader.instance = new AssetStreamLoader(context);
	}

	private AssetStreamLoader(final Context context) {
		this.context = context;
	}

	@Override
	public InputStream openStream(final String path) {
		// If the asset is missing or cannot be read, the exception is printed and null is
		// returned, so callers must check the result.
		InputStream open = null;
		try {
			open = this.context.getAssets().open(path);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return open;
	}
}
