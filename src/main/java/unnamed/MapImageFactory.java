/*
 * Builds placeholder bitmaps: a plain white one, and a grey map tile with a blue border and a
 * centered map icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapImageFactory {

	private static int defaultScale = 2;

	private static BitmapHolder mapIcon;
	private static int iconHalfSize;

	public static byte[] jpegSoiMarker = new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0 };

	/** Erzeugt ein weißes Bild in der angegebenen Grösse */
	public static BitmapHolder createWhiteCanvas(int width, int height) {
		BitmapHolder image = AlphaCanvas.createImage(width, height, false);
		GraphicsCanvas canvas = image.getCanvas();
		canvas.setColor2(0xFFFFFF);
		canvas.fillRect(0, 0, width, height);
		return image;
	}

	/** Erzeugt ein Kartensymbol-Bild in der angegebenen Grösse */
	public static BitmapHolder createMapCanvas(int width, int height) {
		BitmapHolder image = AlphaCanvas.createImage(width, height, false);
		GraphicsCanvas canvas = image.getCanvas();
		canvas.setColor2(0xFFDDDDDD);
		canvas.fillRect(0, 0, width, height);
		canvas.setColor2(0x0000FF);
		canvas.strokeRect(0, 0, width, height);
		
		// The icon and its half width are loaded once and shared by all later calls.
		if (mapIcon == null) {
			mapIcon = IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "map.svg");
			iconHalfSize = mapIcon.getWidth()/2;
		}

		// Centers the icon; example: width 100 and a 32-pixel icon give x = 50 - 16 = 34.
		canvas.drawImageAligned(mapIcon, width/2-iconHalfSize, height/2-iconHalfSize, Graphics.LEFT | Graphics.TOP);
		
		return image;
	}

}
