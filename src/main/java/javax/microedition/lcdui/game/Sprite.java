/*
 * Rotation transform codes: 5 turns an image by 90 degrees, 6 by 270.
 */
package javax.microedition.lcdui.game;

// Stands in for MIDP's javax.microedition.lcdui.game.Sprite: the transforms the app uses.
public class Sprite {
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT270 = 6;
}
