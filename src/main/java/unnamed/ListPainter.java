package unnamed;

import javax.microedition.lcdui.Graphics;

public class ListPainter
{
	/**
	 * Hintergrund shaden?
	 */
	private static boolean shadingEnabled = true;

	/**
	 * Dicke der Shading-Bereiche
	 */
	private static int shadedParts = 8;

	/**
	 * Buffer der Shading-Zeile
	 */
	private int[] shadingBuffer;

	/**
	 * Shading, vorberechnet (RGB)
	 */
	private BitmapHolder shadingTop, shadingBottom;

	private int shadingHeight;

	/**
	 * Groesse verbindlich anwenden?
	 */
	private boolean enforced;

	private int left;

	private int top;

	private int right;

	private int bottom;

	/**
	 * Zu verwendende Farbe
	 */
	private int color = 0xFFFFFFFF;

	/**
	 * Diese Instanz soll Shading nutzen?
	 */
	private boolean shaded;

	public static void setShadingEnabled(boolean val)
	{
		ListPainter.shadingEnabled = val;
	}

	/**
	 * The one-argument constructor never sets the bounds, so they stay 0.
	 */
	public ListPainter(boolean l)
	{
		this.shaded = l;
	}

	public ListPainter(boolean l, boolean verbindlich)
	{
		this.shaded = l;
		this.enforced = verbindlich;
	}

	public int getHeight()
	{
		return this.shadingHeight;
	}

	public ListPainter(int l, int t, int r, int b, boolean asset)
	{
		this(asset);

		/* zu verwenden? */
		if (DeviceInfo2.getInstance().hasFlag(64))
			this.enforced = true;

		/* Maximum speichern */
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	/**
	 * Erzeugt das Shading fuer einen Canvas
	 * 
	 * @param color Aktuelle Textfarbe
	 * @param width Breite Canvas
	 * @param height Hoehe Canvas
	 */
	private void fillSolid(int color, int width, int height)
	{
		int count;

		/* Buffer gross genug? - neu erzeugen */
		if (shadingBuffer == null || shadingBuffer.length != shadedParts * width)
			shadingBuffer = new int[shadedParts * width];

		/* Neuberechnen? */
		if (color == shadingBuffer[0] || width == 0)
			return;

		/* Ganzes Shading ausfuellen */
		for (count = 0; count < shadingBuffer.length; count++)
			shadingBuffer[count] = color;
	}

	/**
	 * Erzeugt das Shading fuer einen Canvas
	 * 
	 * @param color Aktuelle Textfarbe
	 * @param width Breite Canvas
	 * @param height Hoehe Canvas
	 */
	private void buildGradient(int color, int width, int height)
	{
		int row, part, pixel;

		/* Buffer gross genug? - neu erzeugen */
		if (shadingBuffer == null || shadingBuffer.length != width * (shadedParts * 2))
			shadingBuffer = new int[width * (shadedParts * 2)];

		/* Neuberechnen? */
		if (color == shadingBuffer[0])
			return;

		/* Anfang mit voller Farbe */
		for (row = 0; row < shadedParts; row++)
		{
			for (pixel = 0; pixel < width; pixel++)
				shadingBuffer[row * width + pixel] = color;
		}

		/* Shading fuer Farbstufe ermitteln */
		int stride = (-16777216 - (color & 0xFF000000)) >>> 3;

		/* Shading -> Alpha zeilenweise veraendern */
		for (row = shadedParts, part = 0; row < shadedParts * 2; row++, part++)
		{
			/* Farbe fuer Shading ermitteln */
			int rowColor = color + (stride * part & 0xFF000000);

			/* Zeile aufbauen */
			for (pixel = 0; pixel < width; pixel++)
				shadingBuffer[row * width + pixel] = rowColor;
		}

		/* Shading-Bitmap erzeugen -> Bottom */
		shadingBottom = BitmapHolder.fromPixels(shadingBuffer, width, shadedParts * 2, true);
		// The top bitmap crops the full height of the bottom one with mode 3.
		shadingTop = BitmapHolder.cropRegion(shadingBottom, 0, 0, width, shadedParts * 2, 3);
	}

	public void draw(GraphicsCanvas canvas, int left, int top, int right, int bottom)
	{
		int count;

		/* Aktuelle Farbe merken */
		int oldColor = canvas.getColor();
		// getHeight returns the bottom argument of the last draw.
		this.shadingHeight = bottom;

		/* Herstellerabhaengig -> Canvas Shading Support? */
		if (this.enforced)
		{
			/* Farbe */
			GraphicsUtil.drawEntry(canvas, this.color);

			/* Hintergrund ausfuellen */
			canvas.fillRect(left, top, right, bottom);
		}
		else if (ListPainter.shadingEnabled)
		{
			/*
			 * ggf. Hintergrund mit voller Farbe fuellen -> wichtig: RGB
			 * only!
			 */
			canvas.setColor2(this.color & 0xFFFFFF);

			/* schon weg? */
			if (top < 0)
			{
				/* hinderhalb noch sichtbar? */
				if (bottom + top > 0)
				{
					canvas.setColor2(this.color & 0xFFFFFF);
					canvas.fillRect(left, 0, right, bottom + top);
				}

				canvas.setColor2(oldColor);
				return;
			}

			/* Anzahl ganzer Shading-Bereiche */
			int steps = bottom / shadedParts;

			// The gradient is used only above 4 full bands, i.e. bottom of at least 40 with 8
			// bands.
			if (this.shaded && steps > 4)
			{
				this.buildGradient(this.color, right, bottom);
				canvas.drawImageAligned(this.shadingBottom, left, top, Graphics.LEFT | Graphics.TOP);
				// The middle is filled between the two gradient images; the height argument is
				// bottom minus four bands.
				canvas.fillRect(left, top + shadedParts * 2, right, bottom - shadedParts * 4);
				canvas.drawImageAligned(this.shadingTop, left, top + bottom - shadedParts * 2, Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				/* von Hand -> RGB verarbeiten! */
				/* pro Leiste ein-tuschen */
				this.fillSolid(this.color & 0xC0FFFFFF, right, bottom);

				for (count = 0; count < steps; count++)
					canvas.drawPixels(shadingBuffer, 0, right, left, top + shadedParts * count, right, shadedParts, true);

				/* Zeile danach? */
				steps = bottom % shadedParts;

				if (steps != 0)
					canvas.drawPixels(shadingBuffer, 0, right, left, top + shadedParts * count, right, steps, true);
			}
		}
		else
		{
			// Without shading the buffer is released; the next shaded draw allocates a new one.
			this.shadingBuffer = null;

			/* ohne Shading: einfach fuellen */
			canvas.setColor2(this.color & 0xFFFFFF);
			canvas.fillRect(left, top, right, bottom);
		}

		/* Alte Farbe wiederherstellen */
		canvas.setColor2(oldColor);
	}
}
