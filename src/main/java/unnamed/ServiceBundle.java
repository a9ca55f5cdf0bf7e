/*
 * Creates three components, chains the panel after the renderer, and exposes the renderer again as
 * alias.
 */
package unnamed;

final class ServiceBundle {
	final Viewport first = new Viewport();
	final ShapeBatchRenderer second = new ShapeBatchRenderer();
	final LayoutGraphPanel third = new LayoutGraphPanel();
	final PooledBufferNode alias = second;

	ServiceBundle() {
		second.next = third;
	}
}
