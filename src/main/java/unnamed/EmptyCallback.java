/*
 * An empty, public, final implementation of Strategies with a no-argument constructor.
 */
package unnamed;

public final class EmptyCallback implements Strategies {
	public EmptyCallback() {
	}
}
