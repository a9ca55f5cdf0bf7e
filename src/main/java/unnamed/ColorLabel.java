/*
 * Holds a packed ARGB int color with a text label and a visibility flag, and converts colors
 * between that int, its single channels and a '#'-prefixed hex string.
 */
package unnamed;

public class ColorLabel
{
	public int color;
	public String label;
	public boolean visible;

	public ColorLabel(int col, String str) {
		this(col, str, true);
	}

	ColorLabel(int col, String str, boolean v) {
		color = col;
		label = str;
		visible = v;
	}

	/**
	 * Writes "color,label" with the color in decimal and a ';' in front only when the buffer
	 * already has text, so repeated calls build a ';'-separated list.
	 */
	public void appendTo(StringBuffer sb)
	{
		if ( sb.length() > 0)
			sb.append(";");

		sb.append( String.valueOf(color) );
		sb.append( "," );
		sb.append( label );
	}

	public String toEncodedString() {
		return ColorLabel.formatColor( color );
	}

	public static int packArgb(int r, int g, int b, int a)
	{
		// Alpha goes in the top byte; for example r=1, g=2, b=3, a=255 gives 0xFF010203. Values
		// above 255 spill into the neighbouring byte.
		return ((a*256*256*256) + (r*256*256) + (g*256) + b);
	}

	// Combines the low 24 bits of r with b as the alpha byte; g is not used
	public static int packRgb(int r, int g, int b)
	{
		return (0xFFFFFF & r) + ((b & 0xff) << 24);
	}

	public int getRed() {
		return (color >> 16) & 0xFF;
	}

	public int getGreen() {
		return (color >> 8) & 0xFF;
	}

	public int getBlue() {
		return (color >> 0) & 0xFF;
	}

	public int getAlpha() {
		return (color >> 24) & 0xFF;
	}

	public static int parseColor(String str)
	{
		// skips the leading '#'
		return StringUtil.parseHex( str.substring(1) );
	}

	/**
	 * Bytes are written alpha first, then red, green and blue, the same layout that the get
	 * methods read from color.
	 */
	public static String formatColor(int col)
	{
		byte[] bytes = new byte[4];
		bytes[0] = (byte)((col>>24)&0xff);
		bytes[1] = (byte)((col>>16)&0xff);
		bytes[2] = (byte)((col>>8)&0xff);
		bytes[3] = (byte)((col>>0)&0xff);

		return "#"+StringUtil.toHex(bytes);
	}
}
