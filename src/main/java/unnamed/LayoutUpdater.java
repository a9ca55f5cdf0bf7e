/*
 * Runnable that re-places a SplitterView's up and down buttons beside a given position, sizing
 * each as defaultState wide and currentState high, then resets the split state to 0.
 */
package unnamed;

import android.widget.RelativeLayout;

class LayoutUpdater implements Runnable 
{
	final SplitterView splitter;
	
	final int val$index;
	final int val$buttonOffset;
	final int val$top;
	final int val$bottom;
	
	LayoutUpdater(SplitterView splitter, int index, int buttonOffset, int top, int bottom) 
	{
		this.splitter = splitter;
		this.val$index = index;
		this.val$buttonOffset = buttonOffset;
		this.val$top = top;
		this.val$bottom = bottom;
	}

	@Override
	public void run() 
	{
		// When either pair is equal, nothing moves and the split state is not reset.
		if (this.val$index != this.val$buttonOffset && this.val$top != this.val$bottom)
		{
			// Buttons are detached first because Android refuses to add a view that still has a
			// parent.
			this.splitter.removeView(this.splitter.upButton.getView());
			this.splitter.removeView(this.splitter.downButton.getView());

			// Example: currentState 100 gives groupHeight 30.
			int groupHeight = (this.splitter.currentState * 3) / 10;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
			(
				this.splitter.defaultState, this.splitter.currentState
			);
			// Places the button's right edge 9 pixels left of top.
			layoutParams.leftMargin = this.val$top - this.splitter.defaultState - 9;
			// With index 500 and currentState 100, the up button's top is 500 - 200 + 30 = 330.
			layoutParams.topMargin = this.val$index
				- this.splitter.currentState * 2
				+ groupHeight;
			this.splitter.addView(this.splitter.upButton.getView(), layoutParams);

			layoutParams = new RelativeLayout.LayoutParams
			(
				this.splitter.defaultState, this.splitter.currentState
			);
			layoutParams.leftMargin = this.val$top - this.splitter.defaultState - 9;
			// Same example: 30 + 400 = 430, one button height below the up button, with a bottom
			// margin of -33.
			layoutParams.topMargin = groupHeight
				+ (this.val$index - this.splitter.currentState);
			layoutParams.bottomMargin = -(this.splitter.currentState / 3);
			this.splitter.addView(this.splitter.downButton.getView(), layoutParams);
			this.splitter.setSplitState(0);
		}
	}
 }
