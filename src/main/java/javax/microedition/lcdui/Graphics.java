/*
 * Anchor bits are distinct powers of two, so LEFT | TOP gives 20.
 */
package javax.microedition.lcdui;

// Stands in for MIDP's javax.microedition.lcdui.Graphics: the anchor flags the app uses.
public class Graphics {
    public static final int LEFT = 4;
    public static final int TOP = 16;
}
