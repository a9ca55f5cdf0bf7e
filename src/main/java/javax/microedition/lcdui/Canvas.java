/*
 * Left and right game actions, 2 and 5, as BaseCanvas.translateKey reports them for the D-pad.
 */
package javax.microedition.lcdui;

// Stands in for MIDP's javax.microedition.lcdui.Canvas: the game action codes the app uses.
public class Canvas {
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
}
