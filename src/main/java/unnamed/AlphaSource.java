/*
 * Lets drawing code take a stored alpha image instead of computing one for each draw.
 */
package unnamed;

/**
 * An image that carries a ready-made alpha version of itself, which AlphaCanvas.drawImage draws
 * instead of building one from the green channel.
 */
public interface AlphaSource {
	BitmapHolder getAlphaImage();
}
