/*
 * The four font style variants: plain, bold, italic, and bold with italic.
 */
package unnamed;

public enum FontStyle {

	BOLD, 
	BOLD_ITALIC, 
	ITALIC, 
	NORMAL;

}
