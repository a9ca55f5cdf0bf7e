/*
 * Holder of one int fill style that prints the style in hex.
 */
package unnamed;

public class FillStyle {
	public int style;
	public String toString() {
		return "#FillStyle(" + StringUtil.hex(style) + ")";
	}
}
