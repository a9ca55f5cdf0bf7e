/*
 * Animates the host's MapCamera for zooms (follow) and pan flings (fling). Each start records a
 * baseline and an end time, and advance, called once per frame, interpolates toward the target and
 * writes the result to the camera. The mode bitmask selects which properties advance updates. All
 * entry points synchronize on this object, and camera writes also lock the camera.
 */
package unnamed;

public class FlingAnimation {
	static final LogSink logger = LogFactory.getLogger(FlingAnimation.class);

	private final Viewport position = new Viewport();
	private final Viewport target = new Viewport();
	private final Viewport velocity = new Viewport();
	private final GeoPoint origin = new GeoPoint();
	private final GeoPoint pendingOffset = new GeoPoint();
	private final GeoPoint clamped = new GeoPoint();
	private float duration = 500;

	private long endTime = -1;
	/**
	 * A bitmask: 2 zoom, 16 fling, 1 translate, 4 rotate, 8 tilt; 0 means idle.
	 */
	private int mode = 0;

	private final Context3 host;

	public FlingAnimation(Context3 t) {
		host = t;
	}

	/**
	 * While a zoom is running (mode 2), the factor applies to that zoom's final scale, so repeated
	 * calls compound; for example, target 8 plus remaining 8 with factor 2 aims at 32. The result
	 * is clamped to 4..2097152, and time is used as the duration.
	 */
	public synchronized void follow(long time, double factor, float dx, float dy) {
		host.readViewPoint(position);

		double targetScale;
		if (mode == 2) {
			targetScale = (target.scale + velocity.scale) * factor;
		} else {
			targetScale = position.scale * factor;
		}

		target.copyFrom(position);
		double d = MathHelper.clamp(targetScale, 4.0, 2097152.0);
		velocity.scale = d - target.scale;
		pendingOffset.latitude = dx;
		pendingOffset.longitude = dy;

		start(time, 2);
	}

	public synchronized void fling(float vx, float vy, int minX, int maxX, int minY, int maxY) {
		// Ignores flings whose squared speed is below 2048, that is, a speed under about 45.25.
		if ((vx * vx + vy * vy) < 2048.0f) {
			return;
		}

		host.readViewPoint(target);

		origin.latitude = 0;
		origin.longitude = 0;

		// Velocity is scaled by 240/dpi and then clamped per axis; clamped holds the total pan
		// distance, which is spread over 500 ms.
		float sf = 240 / ImageLoader.dpi;
		clamped.latitude = vx * sf;
		clamped.longitude = vy * sf;
		clamped.latitude = MathHelper.clamp(clamped.latitude, minX, maxX);
		clamped.longitude = MathHelper.clamp(clamped.longitude, minY, maxY);

		if (Double.isNaN(clamped.latitude) || Double.isNaN(clamped.longitude)) {
			logger.debug("fling NaN!");
		} else {
			start(500, 16);
		}
	}

	/**
	 * Snapshots target into position as the baseline; time is a duration in milliseconds, not a
	 * timestamp.
	 */
	private void start(float time, int mode1) {
		mode = mode1;
		position.copyFrom(target);
		duration = time;
		long t = System.currentTimeMillis();
		endTime = t + (long) time;
		host.requestRepaint(true);
	}

	private void stop() {
		mode = 0;
		pendingOffset.latitude = 0;
		pendingOffset.longitude = 0;
	}

	/**
	 * Progress t = 1 − remaining/duration, clamped to 0..1 and measured against the renderer's
	 * last frame time; for example, duration 500 with 125 ms left gives 0.75.
	 */
	public synchronized void advance() {
		if (mode != 0) {
			long u = endTime - GlRenderer.lastFrameTime;
			MapCamera mc = host.getStore();

			boolean applied;
			synchronized (mc) {
				// A true result from applyPosition before any update stops the animation without
				// moving the camera.
				if (mc.applyPosition(position)) {
					stop();
					return;
				}

				float t = MathHelper.clamp(1.0f - (float) u / duration, 0.0f, 1.0f);
				double dv = 1;

				if ((mode & 2) != 0) {
					dv = applyFrame(mc, t);
				}

				if ((mode & 1) != 0) {
					double dx = target.tileX + velocity.tileX * (t / dv);
					double dy = target.tileY + velocity.tileY * (t / dv);
					mc.setPosition(dx, dy);
				}

				if ((mode & 16) != 0) {
					// The square root of t eases the fling; only the change since the last frame
					// is panned, and origin tracks the distance already applied.
					t = (float) Math.sqrt(t);
					double lat = clamped.latitude * t;
					double lng = clamped.longitude * t;

					if ((lat - origin.latitude) != 0 || (lng - origin.longitude) != 0) {
						float fx = (float) (lat - origin.latitude);
						float fy = (float) (lng - origin.longitude);
						mc.panByPixels(fx, fy);
						origin.latitude = lat;
						origin.longitude = lng;
					}
				}

				if ((mode & 4) != 0) {
					double rot = target.rotation + velocity.rotation * t;
					mc.setRotation(rot);
				}

				if ((mode & 8) != 0) {
					float tilt = target.tilt + velocity.tilt * t;
					mc.setTilt(tilt);
				}

				// The final frame still applies values at t=1 before clearing the mode.
				if (u <= 0) {
					stop();
				}

				applied = mc.applyPosition(position);
			}

			if (applied) {
				host.setRunning(true);
			} else {
				host.requestRepaint(true);
			}
		}
	}

	/**
	 * Interpolates scale along sqrt(t) relative to the start scale, using the pending offset as
	 * the focus, and returns the current scale over the final scale; from 8 toward 16 at t=0.25
	 * this is 12/16 = 0.75.
	 */
	private double applyFrame(MapCamera camera, float t) {
		double progress = t;
		progress = Math.sqrt(progress);
		double scale = target.scale + velocity.scale * progress;
		camera.setScale((float) (scale / position.scale),
				(float) pendingOffset.latitude,
				(float) pendingOffset.longitude);
		double totalFraction = target.scale + velocity.scale;
		return scale / totalFraction;
	}

	/**
	 * Clears only the mode; unlike stop, it leaves pendingOffset, which follow overwrites anyway.
	 */
	public synchronized void cancel() {
		mode = 0;
	}
}
