/*
 * Runs a scheduled frame animation. renderFrame, renderPadded or renderAt allocates an offscreen
 * bitmap and returns its canvas for painting, and drawFrame copies that bitmap onto a destination
 * canvas, either at 0,0 or offset by the padding. In non-direct mode run loops hasMoreFrames and
 * tick until time runs out, a stop is requested or a single-pass tick returns null, and then
 * resets. In direct mode run only positions or releases the target. startTime, alive, finished,
 * frame and fixedOrigin are state shared across these calls.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

/**
 * Scheduled frame animation that renders into an offscreen bitmap and draws it
 * onto its target. Repeat modes: 1 counts ticks, 2 measures clock time, 3 draws
 * a single pass.
 */

public abstract class AnimationLoop implements Runnable {
	protected MediaControl target;
	protected int duration;
	/**
	 * In mode 1 this is a tick counter that each tick raises. In mode 2 it is the clock time of
	 * the first tick, with -1 meaning not yet started. elapsedTime reads it according to the mode.
	 */
	protected long startTime;
	public boolean invisible, stopRendering, active = true;
	/**
	 * fixedOrigin is set by renderAt and cleared by renderPadded, and it decides where drawFrame
	 * places the bitmap.
	 */
	protected boolean directDraw, looping = true, fixedOrigin;

	protected boolean enabled;
	public boolean alive;
	protected int repeatMode;
	protected int frameDelay;
	protected int outerWidth, outerHeight, innerWidth, innerHeight, padding;

	/**
	 * Bitmap from the latest render call. It is null after reset, which makes drawFrame draw
	 * nothing.
	 */
	public BitmapHolder frame;

	public int frameCount;

	public AccelerateDecelerateInterpolator smoothInterpolator = new AccelerateDecelerateInterpolator();
	public DecelerateInterpolator decelerator = new DecelerateInterpolator();
	/**
	 * Set once a mode-2 animation has been given its extra frame after its time ran out; from then
	 * on progress reads 1.
	 */
	protected boolean finished = false;
	/**
	 * End of the previous tick, used to pace ticks to frameDelay.
	 */
	private long lastTime = currentTimeMillis();

	public AnimationLoop(int width, int height, int innerW, int innerH,
			int padding, int frameDelay, int duration, int repeatMode,
			boolean directDraw) {

		this.outerWidth = width;
		this.outerHeight = height;
		this.innerWidth = innerW;
		this.innerHeight = innerH;
		this.padding = padding;
		this.frameDelay = frameDelay;
		this.directDraw = directDraw;
		setDurationAndMode(duration, repeatMode);
	}

	public void setTarget(MediaControl media) {
		target = media;
	}

	/** No padding, no duration, repeat mode 1, direct drawing */
	public AnimationLoop(int width, int height, int innerW, int innerH,
			int frameDelay) {
		this(width, height, innerW, innerH, 0, frameDelay, 0,
				1, true);
	}

	/** No padding */
	public AnimationLoop(int width, int height, int innerW, int innerH,
			int frameDelay, int duration, int repeatMode, boolean directDraw) {
		this(width, height, innerW, innerH, 0, frameDelay, duration,
				repeatMode, directDraw);
	}

	/**
	 * Clears the per-run state and returns this runnable itself.
	 */
	public Runnable reset() {
		frameCount = 0;
		frame = null;
		alive = false;
		return this;
	}

	/**
	 * Exceptions from drawing are printed and swallowed, so the reset always runs.
	 */
	public Runnable drawThenReset(GraphicsCanvas canvas) {
		try {
			drawFrame(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reset();
	}

	public boolean isAlive() {
		return alive;
	}

	public void stop() {
		stopRendering = true;
	}

	/** Sets the duration and the repeat mode; mode 2 starts its clock on the first tick */
	public void setDurationAndMode(int time, int mode) {
		repeatMode = mode;
		startTime = 0;
		if (repeatMode == 2) {
			duration = time;
			startTime = -1;
		} else {
			duration = time;
		}
	}

	public long getLastTime() {
		return lastTime;
	}

	/**
	 * Mode 2 gives milliseconds since the first tick, or 0 before it. Every other mode returns the
	 * tick count kept in startTime, so there duration is measured in ticks.
	 */
	private int elapsedTime() {
		return repeatMode == 2 ? (startTime < 0 ? 0
				: (int) (currentTimeMillis() - startTime)) : (int) startTime;
	}

	public int remainingTime() {
		return duration - elapsedTime();
	}

	/**
	 * Quadratic ease-out: 0.5 gives 1 - 0.25 = 0.75.
	 */
	public float decelerateInterpolate(float input) {
		return 1.0f - (1.0f - input) * (1.0f - input);
	}

	public float interpolate(float input) {
		return decelerator.getInterpolation(input);
	}

	/**
	 * Maps 0..1 onto half a cosine wave, slow at both ends: 0 gives 0, 0.5 gives 0.5 and 1 gives
	 * 1.
	 */
	public static double cosineEase(double i) {
		return (Math.cos(-3.141592653589793D + 3.141592653589793D * i * 1.0D) + 1.0D) / 2.0D;
	}

	public double getEasedProgress() {
		return finished ? 1 : cosineEase(getProgress());
	}

	/**
	 * Elapsed time over duration, capped at 1; for example, 30 of 40 ticks gives 0.75.
	 */
	public double getProgress() {
		double r = !finished ? ((double) elapsedTime())
				/ ((double) duration) : 1D;
		r = r > 1D ? 1D : r;
		return r;
	}

	/**
	 * Updates alive as a side effect. It becomes false once a stop is requested, and otherwise it
	 * is true while elapsed time is below duration.
	 */
	public boolean hasMoreFrames() {
		if (stopRendering) {
			alive = false;
		} else {
			boolean time = elapsedTime() < duration;
			// a timed animation gets one extra frame after its time is up
			if (!time && !finished && repeatMode == 2) {
				finished = true;
				alive = true;
			} else {
				alive = time;
			}
		}
		return alive;
	}

	public static final long currentTimeMillis() {
		return AnimationUtils.currentAnimationTimeMillis();
	}

	public Runnable tick(GraphicsCanvas g) {
		// Counts down but never goes below zero.
		frameCount = frameCount > 0 ? frameCount - 1 : frameCount;
		if (repeatMode == 1) {
			startTime++;
		} else if (repeatMode == 2 && startTime < 0) {
			startTime = currentTimeMillis();
		}

		boolean lastLoop = false;
		if (repeatMode == 3) {
			lastLoop = true;
			try {
				drawFrame(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				drawFrame(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
			long now = currentTimeMillis();
			long elapsedTime = now - lastTime;
			// Sleeps for the rest of frameDelay since lastTime. With frameDelay 40 and 15 ms
			// passed it sleeps 25 ms; when the frame overran, it does not sleep.
			long pause = frameDelay - (now - lastTime);
			if (pause > 0) {
				try {
					Thread.sleep(pause);
				} catch (Exception ex) {
					;
				}
			}
			// Read after the sleep, so the next pause is measured from the end of this one.
			lastTime = currentTimeMillis();
		}
		// Mode 3 returns null after its single draw, which ends the loop in run.
		return lastLoop ? null : this;
	}

	public GraphicsCanvas renderFrame() {
		// Nothing is rendered while the target is still buffering.
		if (target.isBuffering()) {
			return null;
		}
		// With acceleration, the target's position and frame height become the bitmap size in
		// renderAt and the bitmap is drawn at 0,0; otherwise the padded bitmap is used.
		if (AppController.isAccelerated())
			return renderAt(target.getPosition(), target.getFrameHeight());
		else
			return renderPadded();
	}

	public GraphicsCanvas renderPadded() {
		fixedOrigin = false;
		// Returns null without allocating when either inner dimension is zero or the subclass is
		// not ready.
		if (innerWidth == 0 || innerHeight == 0 || !isReady()) {
			return null;
		}
		// The bitmap is the inner area plus padding on every side: inner 100x50 with padding 4
		// gives 108x58.
		frame = AlphaCanvas.createImage(innerWidth + padding * 2, innerHeight
				+ padding * 2, false);
		GraphicsCanvas g = frame.getCanvas();
		// shift canvas so 0,0 is equivalent to padX and padY
		g.translate(-(outerWidth - padding) - g.getOffsetX(), -(outerHeight
				- padding)
				- g.getOffsetY());

		return g;
	}

	public GraphicsCanvas renderAt(int x, int y) {
		fixedOrigin = true;
		if (x == 0 || y == 0 || !isReady()) {
			return null;
		}
		frame = AlphaCanvas.createImage(x, y, false);

		return frame.getCanvas();
	}

	public void drawFrame(GraphicsCanvas g) {
		if (g != null && frame != null) {
			if (fixedOrigin) {
				g.drawImageAligned(frame, 0, 0, 0);
			} else {
				// draw the padded bitmap shifted by the padding
				g.drawImageAligned(frame, (outerWidth - padding),
						(outerHeight - padding), 0);
			}
		}
	}

	public void onPostDraw(GraphicsCanvas g) {
	}

	/**
	 * Left edge of the padded bitmap on the target: outerWidth 100 with padding 4 places it at 96.
	 */
	public int getDrawWidth() {
		return outerWidth - padding;
	}

	public int getDrawHeight() {
		return outerHeight - padding;
	}

	public int getBitmapWidth() {
		return innerWidth + padding * 2;
	}

	public int getBitmapHeight() {
		return innerHeight + padding * 2;
	}

	@Override
	public void run() { /* Called by scheduler */
		if (target != null) {
			int x = getDrawWidth();
			int y = getDrawHeight();
			int width = getBitmapWidth();
			int height = getBitmapHeight();
			// Releases the target when it is hidden, at a negative position, empty or not alive;
			// otherwise it passes the bitmap's position and size to the target.
			if (directDraw) {
				if (invisible || (x < 0) || (y < 0) || width <= 0
						|| height <= 0 || !alive) {
					target.release();
				} else {
					target.setBounds(x, y, width, height);
				}
				++frameCount;
			} else {
				// tick(null) advances only the timing, because drawFrame ignores a null canvas.
				while (hasMoreFrames()) {
					Runnable next = tick(null);
					++frameCount;
					if (next == null) {
						break;
					}
				}
				// Clears alive, the frame and the counter once the loop ends.
				reset();
			}
		}
	}

	@Override
	public String toString() {
		return ("Alive = " + alive + "mStopRendering = " + stopRendering);
	}

	protected void onStart(int width, int height) {
	}

	protected void onFrameEnd(int width, int height) {
	}

	protected void onRepeat(int width, int height) {
	}

	protected void onBounds(int dx, int dy, int w, int h) {
	}

	protected void onLayout(int dx, int dy, int w, int h) {
	}

	protected void onClip(int dx, int dy, int w, int h) {
	}

	protected boolean shouldStop(int frameIndex) {

		return false;
	}

	protected boolean isEnabled() {
		return enabled;
	}

	/**
	 * Hook that allows every render by default; returning false makes renderPadded and renderAt
	 * return null.
	 */
	protected boolean isReady() {

		return true;
	}

}
