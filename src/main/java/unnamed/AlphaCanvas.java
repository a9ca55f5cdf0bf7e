/*
 * Wraps a bitmap and its canvas so that shapes drawn with a colour that is not fully opaque still
 * end up with that alpha, unless the canvas is a GraphicsSurface that reports alpha as enabled.
 * Otherwise each fill or arc reads one image row before and after drawing. It takes the RGB of the
 * first changed pixel and stores it in a six-entry palette with the alpha from the last setColor.
 * toBitmap then rewrites matching pixels. The static drawImage methods draw either an image's own
 * alpha image or a grey copy built from its green channel.
 */
package unnamed;

public class AlphaCanvas {
	private GraphicsCanvas graphics;
	private int colorCount;
	/**
	 * Ring of recorded colours, each the RGB of a drawn pixel ORed with the alpha then in force;
	 * colorCount keeps growing past six, so slot colorCount % 6 overwrites the oldest entry, e.g.
	 * the eighth colour (count 7) lands in slot 1.
	 */
	private int[] palette;
	/**
	 * Holds only the alpha byte (colour & 0xFF000000) of the last setColor; its start value
	 * 0xFF000000 makes every draw skip palette tracking until setColor supplies a lower alpha.
	 */
	private int transparentColor;
	private BitmapHolder image;
	private boolean alphaEnabled;
	private GraphicsSurface indexedImage;

	private static int[] scratchRow;

	{
		palette = new int[6];
		transparentColor = -16777216;
		alphaEnabled = false;
	}

	public AlphaCanvas(int width, int height) {
		image = BitmapHolder.create(width, height);
		graphics = image.getCanvas();
		if (graphics instanceof GraphicsSurface) {
			indexedImage = (GraphicsSurface) graphics;
			alphaEnabled = indexedImage.isEnabled();
		}
	}

	public GraphicsCanvas getGraphics() {
		return graphics;
	}

	public void clear() {
		// setDrawColor leaves the stored alpha untouched, so the last setColor still decides
		// whether this fill is tracked.
		setDrawColor(16777216);

		fill(0, 0, image.getWidth(), image.getHeight());
	}

	public void setColor(int color) {
		graphics.setColor2(color);
		transparentColor = color & -16777216;
	}

	public void setDrawColor(int color) {
		graphics.setColor2(color);
	}

	public void fill(int x, int y, int w, int h) {
		if ((alphaEnabled) || (transparentColor == -16777216)) {
			graphics.fillRect(x, y, w, h);
			return;
		}

		// Only row y is compared, so a fill that changes no pixel on that row records nothing.
		int[] axisRow = readRow(y);

		graphics.fillRect(x, y, w, h);

		int newPixel = firstDiff(axisRow, readRow(y));
		if (newPixel != -1) {
			recordColor(newPixel);
		}
	}

	public void strokeArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		if ((alphaEnabled) || (transparentColor == -16777216)) {
			graphics.strokeArc(x, y, width, height, startAngle, arcAngle);
			return;
		}

		// Arcs sample row y + 2 rather than y, e.g. an arc at y = 10 is checked on row 12.
		int[] axisRow = readRow(y + 2);

		graphics.strokeArc(x, y, width, height, startAngle, arcAngle);

		int newPixel = firstDiff(axisRow, readRow(y + 2));
		if (newPixel != -1)
			recordColor(newPixel);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		if ((alphaEnabled) || (transparentColor == -16777216)) {
			graphics.fillArc(x, y, width, height, startAngle, arcAngle);
			return;
		}

		int[] axisRow = readRow(y + 2);

		graphics.fillArc(x, y, width, height, startAngle, arcAngle);

		int newPixel = firstDiff(axisRow, readRow(y + 2));
		if (newPixel != -1)
			recordColor(newPixel);
	}

	public BitmapHolder toBitmap() {
		if (alphaEnabled) {
			return image;
		} else {
			int width = image.getWidth();
			int height = image.getHeight();
			int[] argb = new int[width * height];

			image.getPixels(argb, 0, width, 0, 0, width, height);

			// colorCount can exceed six after wrapping, so it is capped at the palette length.
			int count = Math.min(colorCount, palette.length);
			for (int i = 0; i < argb.length; i++) {
				for (int j = 0; j < count; j++) {
					// Matching ignores alpha, e.g. pixel 0xFFFF0000 and entry 0x80FF0000 share RGB
					// 0xFF0000, so the pixel becomes 0x80FF0000.
					if ((argb[i] & 0xFFFFFF) == (palette[j] & 0xFFFFFF)) {
						argb[i] = palette[j];
					}

				}

			}

			image = BitmapHolder.fromPixels(argb, width, height, true);
			return image;
		}
	}

	private void recordColor(int newPixel) {
		int count = Math.min(colorCount, palette.length);
		for (int i = 0; i < count; i++) {
			// A colour already held keeps the alpha it was first recorded with.
			if ((newPixel & 0xFFFFFF) == (palette[i] & 0xFFFFFF)) {
				return;
			}
		}

		palette[(colorCount % palette.length)] = (newPixel | transparentColor);
		colorCount += 1;
	}

	private int[] readRow(int y) {
		int imgWidth = image.getWidth();
		int[] axisRow = new int[imgWidth];
		image.getPixels(axisRow, 0, imgWidth, 0, y, imgWidth, 1);
		return axisRow;
	}

	private int firstDiff(int[] axisRow, int[] newRow) {
		for (int i = 0; i < axisRow.length; i++) {
			if (axisRow[i] != newRow[i]) {
				// Alpha is stripped, so the result lies in 0..0xFFFFFF and can never equal the -1
				// that signals no change.
				return newRow[i] & 0xFFFFFF;
			}
		}
		return -1;
	}

	public static BitmapHolder createImage(int width, int height, boolean isAlpha) {
		return BitmapHolder.create(width, height, isAlpha);
	}

	public static void drawImage(GraphicsCanvas g, BitmapHolder image, int x,
			int y, int anchor) {
		BitmapHolder indexedImage = null;

		if (image instanceof AlphaSource) {
			indexedImage = ((AlphaSource) image).getAlphaImage();
			if (indexedImage != null) {
				g.drawImageAligned(indexedImage, x, y, anchor);
			}
		}
		if (indexedImage == null) {
			// Without a separate alpha image, the grey copy is drawn with setAlpha(170) on g.p,
			// then 255 is restored.
			g.p.setAlpha(170);
			drawAlphaBitmap(g, image, x, y, anchor);
			g.p.setAlpha(255);
		}
	}

	// Draws the image row by row, spreading the green channel over red, green and blue.
	private static void drawAlphaBitmap(GraphicsCanvas g, BitmapHolder image,
			int x, int y, int anchor) {
		int width = image.getWidth();
		int height = image.getHeight();

		// Example: height 40 with bit 0x20 moves y up by 40; bit 0x2 moves it up by 20; bits 0x1
		// and 0x8 do the same for x with the width.
		if ((anchor & 0x2) > 0) {
			y -= height / 2;
		} else if ((anchor & 0x20) > 0) {
			y -= height;
		}

		if ((anchor & 0x1) > 0) {
			x -= width / 2;
		} else if ((anchor & 0x8) > 0) {
			x -= width;
		}

		// One buffer, shared by every call, that only ever grows.
		if ((scratchRow == null) || (scratchRow.length < width)) {
			scratchRow = new int[width];
		}

		for (int tmpY = 0; tmpY < height; tmpY++) {
			image.getPixels(scratchRow, 0, image.getWidth(), 0, tmpY,
					image.getWidth(), 1);
			for (int tmpX = 0; tmpX < width; tmpX++) {
				int argb = scratchRow[tmpX];
				int alpha = (argb & 0xFF00) >>> 8;
				// Example: 0x80123456 has green 0x34 and becomes 0x80343434, keeping its alpha
				// byte.
				scratchRow[tmpX] = alpha | ((argb & 0xFF000000 | alpha << 16 | alpha << 8));
			}

			g.drawPixels(scratchRow, 0, width, x, y + tmpY, width, 1, true);
		}
	}

	public static void drawImage(GraphicsCanvas g, BitmapHolder image, int x,
			int y, int anchor, boolean alphaChannel) {
		// True draws the image directly; false goes through the alpha-image or grey-copy path.
		if (alphaChannel)
			g.drawImageAligned(image, x, y, anchor);
		else
			drawImage(g, image, x, y, anchor);
	}
}
