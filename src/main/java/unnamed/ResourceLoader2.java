/*
 * Opens bundled resources under /res, picking a density folder from the DeviceScreen screen size
 * and falling back to /res/drawable when the chosen lookup returns null.
 */
package unnamed;

import java.io.InputStream;

public class ResourceLoader2
{
	public static InputStream openRawOrDrawable(String fileName) {
		// Drops the first six characters of fileName, then tries /res/raw and, if that returns
		// null, /res/drawable; names shorter than six characters throw.
		InputStream is = ResourceLoader2.class.getResourceAsStream("/res/raw/" + fileName.substring(6));
		return is == null ? ResourceLoader2.class.getResourceAsStream("/res/drawable/" + fileName.substring(6)) : is;
	}

	public static InputStream openDrawable(String fileName, boolean asIcon) {
		InputStream iis = null;
		// asIcon forces case 2, the plain drawable folder; sizes 1, 3, 4 and 5 pick the ldpi,
		// mdpi, hdpi and xhdpi folders, and any other size leaves iis null. Names are lowercased
		// in every lookup.
		switch (asIcon ? 2 : DeviceScreen.instance.screenSize) {
			case 1: iis = ResourceLoader2.class.getResourceAsStream("/res/drawable-ldpi-v4/" + fileName.toLowerCase()); break;
			case 2: iis = ResourceLoader2.class.getResourceAsStream("/res/drawable/" + fileName.toLowerCase()); break;
			case 3: iis = ResourceLoader2.class.getResourceAsStream("/res/drawable-mdpi-v4/" + fileName.toLowerCase()); break;
			case 4: iis = ResourceLoader2.class.getResourceAsStream("/res/drawable-hdpi-v4/" + fileName.toLowerCase()); break;
			case 5: iis = ResourceLoader2.class.getResourceAsStream("/res/drawable-xhdpi-v4/" + fileName.toLowerCase()); break;
		}
		return iis == null ? ResourceLoader2.class.getResourceAsStream("/res/drawable/" + fileName.toLowerCase()) : iis;
	}
	public static int getIconSize() {
		// Sizes other than 3, 4 and 5 get 34 pixels.
		int size = 34;
		switch (DeviceScreen.instance.screenSize) {
			case 3: size = 52; break;
			case 4: size = 76; break;
			case 5: size = 110; break;
		}
		return size;
	}
	public static InputStream openRawResource(String fileName) {
		return ResourceLoader2.class.getResourceAsStream("/res/raw/" + fileName);
	}
	public static byte[] loadResourceBytes(String fileName, String resResource) {
		return FileUtil.readResource("res://" + fileName + "_" + resResource);
	}
}
