/*
 * An AnimationLoop that moves a MenuPane's horizontal scrollOffset, drawing each frame either
 * through the base loop or through the owner's own painting. renderFrame chooses between these on
 * every frame and marks the owner compact. drawFrame then sets scrollOffset from the
 * interpolator's eased value before the owner paints. dragTo moves the offset to a given x at
 * once, animateTo builds a new Interpolator and runs a timed run, and finishAnimation ends the
 * loop. reset clears compact and snaps scrollOffset to 0 or the owner's width, flipping inverted
 * when the offset lies on the other side.
 */
package unnamed;

class ZoomAnimationTask extends AnimationLoop {
	private MenuPane owner;
	private boolean useBase = true;
	private Interpolator interpolator;
	private long lastTime2;
	private int lastPos;

	public ZoomAnimationTask(MenuPane owner, int oldWidth, int oldHeight, int newWidth, int newHeight,
			int oldPos, int newPos, Interpolator interpolator) {
		super(oldWidth, oldHeight, newWidth, newHeight, DeviceInfo2.getInstance().hasFlag(16)? 15 : 30, oldPos, newPos, true);
		this.interpolator = interpolator;
		this.owner = owner;
		// The animation runs once rather than repeating.
		this.looping = false;
	}
	
	public ZoomAnimationTask(MenuPane owner, int oldWidth, int oldHeight, int newWidth, int newHeight,
			int oldPos, int newPos) {
		this(owner, oldWidth, oldHeight, newWidth, newHeight, oldPos, newPos, null);
	}

	/**
	 * @see AnimationLoop#drawFrame(GraphicsCanvas)
	 */
	@Override
	public void drawFrame(GraphicsCanvas g) {
		if(this.useBase) {
			super.drawFrame(g);
		} else {
			this.owner.paintBackground(g);
		}
		// With no interpolator, from the shorter constructor, frames leave scrollOffset alone
		// until animateTo sets one.
		if(this.interpolator != null) {
			int insetX = this.interpolator.interpolate(this.getEasedProgress());
			this.owner.scrollOffset = insetX;
		}
		this.owner.contains(g);
	}

	/**
	 * @see AnimationLoop#onPostDraw(GraphicsCanvas)
	 */
	@Override
	public void onPostDraw(GraphicsCanvas pie) {
		if(this.useBase && pie != null) {
			this.owner.paintBackground(pie);
		}
		this.owner.applyActive(true);
	}

	@Override
	public GraphicsCanvas renderFrame() {
		// Base drawing is used unless the canvas keeps its pixels; otherwise the owner draws its own
		// content.
		this.useBase = !AppController.getInstance().canvas.isDrawingSuppressed();
		this.owner.compact = true;
		return super.renderFrame();
	}

	/**
	 * @see AnimationLoop#renderPadded()
	 */
	@Override
	public GraphicsCanvas renderPadded() {
		GraphicsCanvas res = super.renderPadded();
		this.owner.applyActive(false);
		return res;
	}
		
	/**
	 * @see AnimationLoop#renderAt(int, int)
	 */
	@Override
	public GraphicsCanvas renderAt(int clipWidth, int clipHeight) {
		GraphicsCanvas res = super.renderAt(clipWidth, clipHeight);
		this.owner.applyActive(false);
		return res;
	}

	@Override
	protected boolean isReady() {
		// Follows the choice renderFrame made for the current frame.
		return this.useBase;
	}
	
	@Override
	public Runnable reset() {
		Runnable task = super.reset();
		this.owner.compact = false;
		// A non-positive offset while not inverted snaps to 0, and a non-negative one while
		// inverted snaps to the width. Any other case flips inverted. For example, offset 40 while
		// not inverted sets inverted and moves the offset to the width.
		if(this.owner.scrollOffset <= 0 && !this.owner.inverted) {
			this.owner.scrollOffset = 0;
		} else if(this.owner.scrollOffset >= 0 && this.owner.inverted) {
			this.owner.scrollOffset = this.owner.width;
		} else {
			this.owner.inverted = !this.owner.inverted;
			if(this.owner.inverted) {
				this.owner.scrollOffset = this.owner.width;
			} else {
				this.owner.scrollOffset = 0;
			}
		}
		return task;
	}

	/**
	 * @see AnimationLoop#hasMoreFrames()
	 */
	@Override
	public boolean hasMoreFrames() {
		boolean hasMore = true;
		// In repeat mode 3, the base step still runs but its end state is undone, so this method
		// always reports more frames.
		if(this.repeatMode == 3) {
			super.hasMoreFrames();
			finished = false;
			alive = true;
		} else {
			hasMore = super.hasMoreFrames();
		}
		return hasMore;
	}

	public void dragTo(int x) {
		long time = currentTimeMillis();
		// The offset follows x at once, measured from the owner's keyCode. A frame runs only after
		// more than 30 ms, or after a move of more than 6 pixels (d*d > 36), since the last frame.
		// For example, a 5-pixel move after 10 ms moves the offset but draws nothing.
		this.owner.scrollOffset = x - this.owner.keyCode;
		int d = x - this.lastPos;
		if( (time - lastTime2 > 30)
				||
			(d * d > 36)) {
			this.lastTime2 = time;
			this.lastPos = x;
			this.run();
		}
	}
	
	public void finishAnimation() {	
		// Mode 2 with finished set makes the final run end the loop.
		this.repeatMode = 2;
		this.finished = true;
		this.run();
	}

	public void animateTo(int offset) {
	    int startValue = this.owner.scrollOffset;
	    int endValue = offset;
	    // An offset already past the rest position aims for 0, whatever offset was asked for. For
	    // example, -50 while not inverted, with animateTo(200), runs from -50 to 0 over a distance
	    // of 50.
	    if((this.owner.scrollOffset < 0) && !this.owner.inverted) {
	    	endValue = 0;
			startValue = this.owner.scrollOffset;
	    } else if((this.owner.scrollOffset > 0) && this.owner.inverted) {
	    	endValue = 0;
			startValue = this.owner.scrollOffset;
	    }
        this.interpolator = new Interpolator(startValue, endValue);
		int widthToRun = Math.abs(endValue - startValue);
		// The run is sized by the pixel distance to cover, in mode 2.
		this.setDurationAndMode(widthToRun, 2);
		this.run();
	}
}
