package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Paint mit Schriftgroessen-Stufen
 */
public final class TextPaint extends Paint
{
	/**
	 * Groesse kleiner Font
	 */
	public static int smallSize = 10;

	/**
	 * Groesse mittlerer Font
	 */
	public static int mediumSize = 16;

	/**
	 * Groesse grosser Font
	 */
	public static int largeSize = 24;

	/**
	 * Default-Font (Zum sicher gehen, null-pointer-sicher)
	 */
	private static TextPaint defaultPaint = new TextPaint(Typeface.DEFAULT, 12, false);

	/**
	 * Konfiguriert die Standard-Schriftarten fuer die Zeichenfunktionen. Diese Schriftarten koennen
	 * anschliessend als Parameter in den Zeichenfunktionen verwendet werden
	 * 
	 * @param level Groessenstufe (groessere Stufe -> groessere Schriftzeichen)
	 */
	public static void setSizeLevel(int level)
	{
		/* Zu verwendende Schriftgroesse -> relativ zur Bildschirmgroesse! */

		/* sehr weiter Bildschirm */
		if (level == 3)
		{
			smallSize = 34;
			mediumSize = 48;
			largeSize = 60;
		}
		else if (level == 2)
		{
			/* weiter Bildschirm */
			smallSize = 24;
			mediumSize = 32;
			largeSize = 40;
		}
		else
		{
			/* Standarddisplay */
			smallSize = 12;
			mediumSize = 16;
			largeSize = 24;
		}

		/* neuen Font erzeugen */
		defaultPaint = new TextPaint(Typeface.DEFAULT, smallSize, false);
	}

	/**
	 * Font zum Zeichnen setzen - null-pointer-sicher
	 * 
	 * @param face Art der Schrift
	 * @param size Groesse der Schrift
	 * @param underlined unterstrichen?
	 */
	public TextPaint(Typeface face, int size, boolean underlined)
	{
		super(Paint.ANTI_ALIAS_FLAG);

		this.setTypeface(face);
		this.setTextSize(size);

		/* Style nachruesten */
		this.setUnderlineText(underlined);
	}

	public int measureChar(char singleChar)
	{
		// Truncates the float width.
		return (int) measureText(new char[]{singleChar}, 0, 1);
	}

	public int getLineHeight()
	{
		// Passes the paint's own metrics object to be filled; Android returns the recommended line
		// spacing.
		return this.getFontMetricsInt(this.getFontMetricsInt());
	}

	public int measureString(String textPart)
	{
		return (int) measureText(textPart);
	}

	public static TextPaint createFont(int face, int style, int size)
	{
		Typeface ttf = Typeface.SANS_SERIF;

		/* Gesicht der Font umwandeln: 0=System, 32=Monospace, 64=Proportional */
		if (face == 0)
			ttf = Typeface.DEFAULT;
		else if (face == 32)
			ttf = Typeface.MONOSPACE;
		else if (face == 64)
			ttf = Typeface.SANS_SERIF;

		/* daraus eine neue Schreibart machen */
		int theStyle;

		/* bold? */
		if ((style & 1) != 0)
			theStyle = Typeface.BOLD;
		else
			theStyle = Typeface.NORMAL;

		/* italic dazu? */
		if ((style & 2) != 0)
			theStyle |= Typeface.ITALIC;

		/* Underlined beachten */
		boolean underline = ((style & 4) != 0);

		/* Groesse mappen */
		int fontSize = 0;

		/* einfache Zuordnung treffen */
		if (size == smallSize)
			fontSize = smallSize;
		else if (size == mediumSize)
			fontSize = mediumSize;
		else if (size == largeSize)
			fontSize = largeSize;

		/* Umwandeln, nicht im Cache! */
		return new TextPaint(Typeface.create(ttf, theStyle), fontSize, underline);
	}

	public static TextPaint getDefault()
	{
		return defaultPaint;
	}
}
