/*
 * A horizontal pager that shows one page of a LinearLayout at a time and snaps between pages.
 * addView stores the added child as the page container, which every lookup and scroll method
 * reads, so a container must be added before showPage, findPage, getCurrentView or touch paging
 * runs. Scroll targets are always currentPage * pageWidth, and updateLayoutSize keeps pageWidth
 * and each page's size in step with either the widget cell or the full display. The current page
 * changes through scrollToView and showPage, or through a drag released in onTouch.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

public class SwipePager extends HorizontalScrollView implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private LinearLayout pageContainer;
	int scrollX = 0;
	/**
	 * Upper bound for paging forward by gesture; left at 0 by the no-arg constructor, where no
	 * forward step can pass the check.
	 */
	private int pageCount = 0;
	private int currentPage = 0;
	private float touchStartX = 0;
	private float releaseX;
	/**
	 * True until the first ACTION_MOVE of a drag records touchStartX; ACTION_UP sets it again so
	 * the next drag records a fresh start.
	 */
	private boolean dragReady = true;
	private int pageWidth = 0;
	private GestureDetector gestureDetector;
	private boolean flingDisabled = true;

	private Display display = ((WindowManager) MIDlet.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

	public SwipePager() {
		super(MIDlet.getContext());
		updateLayout();
	}

	/**
	 * The touch listener is registered only here, together with the gesture detector that onTouch
	 * uses.
	 */
	public SwipePager(int pageCount) {
		this();
		this.pageCount = pageCount;
		pageWidth = WidgetPanelView.getItemWidth();
		gestureDetector = new GestureDetector(this);
		setOnTouchListener(this);
	}

	/**
	 * Last applied size; both start at 0.
	 */
	private int lastWidth;
	private int lastHeight;

	public void updateLayout() {
		updateLayoutSize(false);
	}

	public void updateLayoutSize(boolean maximize) {
		int width = maximize ? display.getWidth() : WidgetPanelView.getItemWidth();
		// In maximized mode the height is the display height minus MIDlet.barHeight.
		int height = maximize ? display.getHeight() - MIDlet.barHeight : WidgetPanelView.getItemHeight();
		// The early return also skips the page loop, so pages added later are resized only once
		// the size changes.
		if (lastWidth == width && lastHeight == height)
			return;
		lastWidth = width;
		lastHeight = height;
		ViewGroup.LayoutParams p = getLayoutParams();
		if (p != null) {
			// When MIDlet.getDisplayRotation() is 0 the pager fills the width (-1 is MATCH_PARENT) with a fixed
			// height; otherwise it fills the height with a fixed width.
			if (MIDlet.getDisplayRotation() == 0) {
				p.height = height;
				p.width = -1;
			} else {
				p.height = -1;
				p.width = width;
			}
		} else {
			if (MIDlet.getDisplayRotation() == 0) {
				setLayoutParams(new FrameLayout.LayoutParams(-1, height));
			} else {
				setLayoutParams(new FrameLayout.LayoutParams(width, -1));
			}
		}
		// Auch alle Seiten updaten
		if (pageContainer != null) {
			int childcount = pageContainer.getChildCount();
			for (int i = 0; i < childcount; i++) {
				View view = pageContainer.getChildAt(i);
				ViewGroup.LayoutParams par = view.getLayoutParams();
				// A non-positive size leaves pages unchanged in that dimension, but setPosition
				// below still gets the raw values, and every child must be a MapLifecycle for that
				// cast.
				if (height > 0) {
					if (par != null)
						par.height = height;
					view.setMinimumHeight(height);
				}
				if (width > 0) {
					if (par != null)
						par.width = width;
					// pageWidth follows the last positive width applied, so scroll offsets stay
					// aligned after switching between cell and full display.
					pageWidth = width;
					view.setMinimumWidth(width);
				}
				((MapLifecycle) view).setPosition(width, height);
			}
		}
	}

	public void scrollToCurrent() {
		View view = getCurrentView();
		if (view != null)
			scrollToView(view);
	}

	/**
	 * A null or unknown tag gives -1 and nothing scrolls.
	 */
	public void showPage(String tag) {
		int idx = indexOfPage(tag);
		int paneCount = pageContainer.getChildCount();
		if (idx >= 0 && idx < paneCount) {
			View v = pageContainer.getChildAt(idx);
			scrollToView(v);
		}
	}

	/**
	 * Matches getTitle() of MapLifecycle children only; the first match wins.
	 */
	private int indexOfPage(String tag) {
		if (tag != null) {
			int count = pageContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = pageContainer.getChildAt(i);
				if (childView instanceof MapLifecycle) {
					MapLifecycle child = (MapLifecycle) childView;
					if (child.getTitle().equals(tag)) {
						return i;
					}
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Same search as indexOfPage, but yields the page itself.
	 */
	public MapLifecycle findPage(String tag) {
		if (tag != null) {
			int count = pageContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = pageContainer.getChildAt(i);
				if (childView instanceof MapLifecycle) {
					MapLifecycle child = (MapLifecycle) childView;
					if (child.getTitle().equals(tag)) {
						return child;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Views outside the container are ignored; the scroll is posted, so it runs later from the
	 * view's message queue rather than inside this call.
	 */
	public void scrollToView(View v) {
		int pageIndex = indexOfView(v);
		if (pageIndex != -1) {
			currentPage = pageIndex;
			scrollX = currentPage * pageWidth;
			post(new ScrollRunnable(this, this));
		}
	}

	private int indexOfView(View v) {
		int count = pageContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			if (v == pageContainer.getChildAt(i))
				return i;
		}
		return -1;
	}

	public View getCurrentView() {
		return pageContainer.getChildAt(currentPage);
	}

	/**
	 * The count check keeps getChildAt from being asked for an index past the end, for example
	 * after pages were removed.
	 */
	public boolean isCurrentView(View v) {
		return pageContainer.getChildCount() > currentPage && v == pageContainer.getChildAt(currentPage);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		// Each added child replaces pageContainer and must be a LinearLayout, so the last one
		// added is the one paged.
		pageContainer = (LinearLayout) child;
	}

	@Override
	public void removeView(View child) {
		// Removing an earlier page shifts currentPage down so the same page stays current;
		// removing the current page leaves the index on the page that moves into its slot.
		int pageIndex = indexOfView(child);
		if (pageIndex != -1) {
			if (currentPage > pageIndex)
				currentPage--;
			pageContainer.removeView(child);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean result = false;
		// When the detector consumes the event, handling ends here; otherwise the raw screen X
		// drives a manual snap.
		if (gestureDetector.onTouchEvent(ev))
			result = true;
		else {
			Boolean singlePressed = gestureDetector.onTouchEvent(ev);
			int viewX = (int) ev.getRawX();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				dragReady = true;
				releaseX = viewX;
				// Ab einem Zehntel der Seitenbreite wird umgeblättert
				int moveDistance = pageWidth / 10;
				// Example: with pageWidth 600 the threshold is 60, so dragging from x=400 to x=330
				// (70 px left) goes to the next page, while a 50 px drag snaps back to the current
				// page.
				if (touchStartX - releaseX > moveDistance) {
					if (currentPage < pageCount - 1)
						currentPage = currentPage + 1;
				} else if (releaseX - touchStartX > moveDistance) {
					if (currentPage > 0)
						currentPage = currentPage - 1;
				}
				scrollX = currentPage * pageWidth;
				smoothScrollTo(scrollX, 0);
				singlePressed = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only the first move of a drag records the start, so touchStartX is where
				// dragging began, not where the finger went down.
				if (dragReady) {
					touchStartX = viewX;
					dragReady = false;
				}
				break;
			}
			result = singlePressed;
		}
		return result;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		if (!flingDisabled && e1 != null && e2 != null) {
			int SWIPE_MIN_DISTANCE = 300;
			float fromX = e1.getX();
			float toX = e2.getX();
			if (fromX - toX > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > 300) {
				if (currentPage < pageCount - 1)
					currentPage = currentPage + 1;
				result = true;
			} else if (toX - fromX > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > 300) {
				if (currentPage > 0)
					currentPage = currentPage - 1;
				result = true;
			}
			scrollX = currentPage * pageWidth;
			smoothScrollTo(0, scrollX);
		}
		return result;
	}

	/**
	 * Returning false here and from onScroll and onSingleTapUp keeps the detector from consuming
	 * those events, so onTouch handles them itself.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
