/*
 * Declares two callbacks: one handles a route tap and returns a boolean, the other reports a route
 * change with a flag.
 */
package unnamed;

public interface MapEventListener {
	boolean handleRouteTap(final TileNode event, final RenderContext context, final ReusableBuffer target);

	void onRouteChanged(final TileNode event, final boolean changed);
}
