package unnamed;

/**
 * Listener for taps on routes and for changes to the route.
 */
public interface MapEventListener {
	boolean handleRouteTap(final InputEvent event, final RenderContext context, final TapTarget target);

	void onRouteChanged(final InputEvent event, final boolean changed);
}
