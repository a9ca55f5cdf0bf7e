package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Elevation profile of a track: altitude over distance, drawn as filled columns. The chart is
 * length pixels wide; position is its first column shown in a window of the visible width. A
 * cursor marks a distance, and the line below the chart tells distance, ascent and time there.
 */
public class SliderState {
	public int position;
	public int length;
	public int color = 0x053868;
	public int alpha = 160;

	private int x;
	private int y;
	private int height;
	private int visible;
	private String title;

	private float[] dist = new float[0];
	private float[] alt = new float[0];
	private float totalDistance;
	private float minAlt;
	private float maxAlt;
	private float totalAscent;

	private float cursor;
	private String info;

	/**
	 * @param length chart width; 0 or less takes one pixel per 10 m, at least the visible width
	 * @param visible width of the window shown; 0 shows the whole length
	 */
	public SliderState(Track track, int x, int y, int length, int height, int visible, String title) {
		this.x = x;
		this.y = y;
		this.height = height;
		this.title = title;
		setMap(track);
		this.visible = visible > 0 ? visible : length;
		if (length <= 0) {
			length = Math.max(this.visible, (int) (totalDistance / 10));
		}
		this.length = length;
		if (this.visible <= 0) {
			this.visible = length;
		}
	}

	/**
	 * Reads the altitude samples (distance, altitude) of the track.
	 */
	public void setMap(Track track) {
		ObjectArrayList values = track.model.timedValues;
		int n = values != null ? values.size() : 0;
		if (n > 1) {
			dist = new float[n];
			alt = new float[n];
			for (int i = 0; i < n; i++) {
				TimedValue v = (TimedValue) values.get(i);
				dist[i] = v.x;
				alt[i] = v.y;
			}
		} else {
			n = track.getPointCount();
			dist = new float[n];
			alt = new float[n];
			for (int i = 0; i < n; i++) {
				TrackPoint p = track.getPoint(i);
				// a point's type holds its distance along the track (Track, TrackRecorder)
				dist[i] = p.type;
				alt[i] = p.getAltitude();
			}
		}
		totalDistance = n > 0 ? dist[n - 1] : 0;
		minAlt = Float.MAX_VALUE;
		maxAlt = -Float.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			if (alt[i] < minAlt) minAlt = alt[i];
			if (alt[i] > maxAlt) maxAlt = alt[i];
		}
		if (n == 0) {
			minAlt = maxAlt = 0;
		}
		totalAscent = track.distanceTracker.getTotalAscent();
	}

	public void setTrack(Track track) {
		setMap(track);
	}

	/**
	 * Puts the cursor at a distance along the track, with the ascent and seconds up to there.
	 */
	public void setCursor(int distance, int ascent, int seconds) {
		cursor = distance;
		info = formatDistance(distance) + "  +" + ascent + " m  " + formatTime(seconds);
	}

	public void setLayout(int distance, int ascent, int seconds) {
		setCursor(distance, ascent, seconds);
	}

	/**
	 * Puts the cursor at a distance without figures there; the line shows the track's totals.
	 */
	public void setCursor(float distance) {
		cursor = distance;
		info = null;
	}

	public void setProgress(float distance) {
		setCursor(distance);
	}

	/**
	 * Sets the visible width and scrolls the window so the cursor stands in its middle.
	 */
	public void setLength(int width) {
		visible = width;
		int max = length - width;
		position = toColumn(cursor) - width / 2;
		if (position > max) position = max;
		if (position < 0) position = 0;
	}

	public void draw(GraphicsCanvas g) {
		draw(x, y, g);
	}

	public void draw(int left, int top, GraphicsCanvas g) {
		int bottom = top + height;
		float range = maxAlt - minAlt;
		if (range < 1) range = 1;
		g.setColor2(color);
		g.setColor(alpha);
		int k = 0;
		for (int cx = 0; cx < visible; cx++) {
			int col = position + cx;
			if (col >= length) break;
			if (col < 0) continue;
			float d = length > 1 ? col * totalDistance / (length - 1) : 0;
			while (k < dist.length - 1 && dist[k + 1] < d) k++;
			float a = altitudeAt(k, d);
			int h = (int) ((a - minAlt) * (height - 1) / range) + 1;
			g.fillRect(left + cx, bottom - h, 1, h);
		}
		// cursor
		int cc = toColumn(cursor) - position;
		if (cc >= 0 && cc < visible) {
			g.setColor2(0xff0000);
			g.fillRect(left + cc, top, 2, height);
		}
		g.setFont(AppController.plainSmallFont);
		g.setColor2(0x000000);
		g.drawTextAligned((int) maxAlt + " m", left + 2, top, Graphics.LEFT | Graphics.TOP);
		g.drawTextAligned((int) minAlt + " m", left + 2, bottom, 36);
		if (title != null) {
			g.drawTextAligned(title, left + visible - 2, top, 24);
		}
		String line = info != null ? info : formatDistance(totalDistance) + "  +" + (int) totalAscent + " m";
		g.drawTextAligned(line, left + 2, bottom + 1, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * The whole chart as an image.
	 */
	public BitmapHolder render() {
		BitmapHolder img = BitmapHolder.create(length, height + AppController.plainSmallFont.getLineHeight() + 2);
		GraphicsCanvas g = img.getCanvas();
		g.setColor2(0xffffff);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		int oldPosition = position;
		int oldVisible = visible;
		position = 0;
		visible = length;
		draw(0, 0, g);
		position = oldPosition;
		visible = oldVisible;
		return img;
	}

	private int toColumn(float distance) {
		return totalDistance > 0 ? (int) (distance * (length - 1) / totalDistance) : 0;
	}

	private float altitudeAt(int k, float d) {
		if (dist.length == 0) return 0;
		if (k >= dist.length - 1 || d <= dist[k]) return alt[k];
		float span = dist[k + 1] - dist[k];
		return span > 0 ? alt[k] + (alt[k + 1] - alt[k]) * (d - dist[k]) / span : alt[k + 1];
	}

	private static String formatDistance(float meters) {
		int m = (int) meters;
		return m / 1000 + "." + (m % 1000) / 100 + " km";
	}

	private static String formatTime(int seconds) {
		int min = seconds / 60 % 60;
		int sec = seconds % 60;
		return seconds / 3600 + ":" + (min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec;
	}
}
