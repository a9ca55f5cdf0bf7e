/*
 * Delays a call to invalidateRegion on a view, replaying the four edge coordinates captured at
 * construction when run.
 */
package unnamed;

class ArgsRunnable implements Runnable {
	final PainterSurfaceView view;
	final int left;
	final int top;
	final int right;
	final int bottom;

	ArgsRunnable(PainterSurfaceView target, int x0, int y0, int x1,
			int y1) {
		view = target;
		left = x0;
		top = y0;
		right = x1;
		bottom = y1;
	}

	public void run() {
		view.invalidateRegion(left, top,
				right, bottom);
	}
}
