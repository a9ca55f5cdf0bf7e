/*
 * Runnable that scrolls the view horizontally to the pager's scrollX as read when run executes,
 * with vertical position 0.
 */
package unnamed;

import android.widget.HorizontalScrollView;

class ScrollRunnable implements Runnable {
	final HorizontalScrollView scrollView;
final SwipePager owner;

	ScrollRunnable(SwipePager c, HorizontalScrollView scrollView) {
		this.owner = c;
		this.scrollView = scrollView;
	}
	
	@Override
	public void run() {
		scrollView.scrollTo(owner.scrollX, 0);
	}
	
}
