/*
 * Wraps an Android Path that is built in screen coordinates. Each point call drops any coordinate
 * outside the open range of plus or minus maxCoordinate. The last accepted moveTo is kept as an
 * origin, so shiftTo and shiftOn can move the whole path to a new point before stroking or filling
 * it. applyStyle picks a stroke style and builds dash effects from the current track pen size,
 * rebuilding them only when the size changes.
 */
package unnamed;

import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;

public class DashedPath {

	/**
	 * The effects are static and shared by every instance, but the width each was built for is
	 * cached per instance. Because both widths start at -1, each instance rebuilds the effects on
	 * its first use of style 2 or 3.
	 */
	private static ComposePathEffect hexEffect = null;
	private static ComposePathEffect rectEffect = null;
	private static CornerPathEffect cornerEffect = new CornerPathEffect(10);
	private float penX;
	private float penY;
	private boolean lineDrawn;
	private int cachedWidth = -1;
	private int cachedRectWidth = -1;
	private float offsetX, offsetY;
	// coordinates outside this range are ignored
	public int maxCoordinate = 1000000;
	public Path path;

	/**
	 * Builds a hexagon stamp from half the pen width, w. It starts at (w,0), rises to (0,-w), runs
	 * across to (2w,-w), out to (3w,0), and returns through (2w,w) to (0,w). For example, pen size
	 * 8 gives w of 4 and a stamp 12 wide; integer division makes pen size 7 give w of 3.
	 */
	private static Path dashShape() {
		Path p = new Path();
		int w = MapSymbols.trackPenSize / 2;
		p.moveTo(w, 0);
		p.lineTo(0, -w);
		p.lineTo(2 * w, -w);
		p.lineTo(3 * w, 0);
		p.lineTo(2 * w, w);
		p.lineTo(0, w);
		return p;
	}

	private static Path rectanglePath() {
		Path p = new Path();
		int w = MapSymbols.trackPenSize / 2;
		p.moveTo(0, -w);
		p.lineTo(2 * w, -w);
		p.lineTo(2 * w, w);
		p.lineTo(0, w);
		p.lineTo(0, -w);
		return p;
	}

	public DashedPath() {
		path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
	}

	/**
	 * rewind empties the path but keeps its allocated storage for reuse. The pen point and the
	 * applied offset also go back to 0.
	 */
	public void reset() {
		path.rewind();
		offsetX = 0;
		offsetY = 0;
		penX = 0;
		penY = 0;
		lineDrawn = false;
	}

	/**
	 * Returns true when either pen coordinate is exactly 0, which includes the state after reset
	 * before any moveTo is accepted.
	 */
	public boolean isDegenerate() {
		return penX == 0 || penY == 0;
	}

	public boolean hasLines() {
		return lineDrawn;
	}

	/**
	 * Only moveTo records the pen point that shiftTo and shiftOn use as the origin; jumpTo starts
	 * a new contour without changing it. The bounds are exclusive, so a coordinate equal to
	 * maxCoordinate is dropped.
	 */
	public void moveTo(float x, float y) {
		if (-maxCoordinate < x && x < maxCoordinate && 
				-maxCoordinate < y && y < maxCoordinate) {
			penX = x;
			penY = y;
			path.moveTo(x, y);
		}
	}

	public void jumpTo(float x, float y) {
		if (-maxCoordinate < x && x < maxCoordinate && 
				-maxCoordinate < y && y < maxCoordinate) {
			path.moveTo(x, y);
		}
	}

	public void lineTo(float x, float y) {
		if (-maxCoordinate < x && x < maxCoordinate && 
				-maxCoordinate < y && y < maxCoordinate) {
			path.lineTo(x, y);
			lineDrawn = true;
		}
	}

	/**
	 * Style 1 turns anti-aliasing on and style 0 or any other value turns it off. Styles 2 and 3
	 * leave it as the previous call set it. In the composed effects, the corner effect with radius
	 * 10 is applied first, and the stamp is then laid along the rounded path every two pen widths,
	 * rotated to follow it.
	 */
	public void applyStyle(int style, GraphicsCanvas g) {
		switch (style) {
		// solid line with rounded corners
		case 1:
			g.p.setAntiAlias(true);
			g.p.setPathEffect(cornerEffect);
			break;
		// line made of hexagons, with rounded corners
		case 2:
			if (MapSymbols.trackPenSize != cachedWidth) {
				hexEffect = new ComposePathEffect(new PathDashPathEffect(dashShape(), 2 * MapSymbols.trackPenSize, 1,
						PathDashPathEffect.Style.ROTATE), cornerEffect);
				cachedWidth = MapSymbols.trackPenSize;
			}
			g.p.setPathEffect(hexEffect);
			break;
		// line made of rectangular dashes, with rounded corners
		case 3:
			if (MapSymbols.trackPenSize != cachedRectWidth) {
				rectEffect = new ComposePathEffect(new PathDashPathEffect(rectanglePath(), 2 * MapSymbols.trackPenSize, 1,
						PathDashPathEffect.Style.ROTATE), cornerEffect);
				cachedRectWidth = MapSymbols.trackPenSize;
			}
			g.p.setPathEffect(rectEffect);
			break;
		// solid line with sharp corners
		default:
			g.p.setAntiAlias(false);
			g.p.setPathEffect(null);
			break;
		}
	}

	public void renderTo(GraphicsCanvas g) {
		g.strokePath(this);
	}

	public void renderOnto(GraphicsCanvas g) {
		g.fillPath(this);
	}

	public void close() {
		path.close();
	}

	/**
	 * offsetX and offsetY hold the shift already applied, so only the difference is added. For
	 * example, with the pen at (10,10), shiftTo(15,10) moves the path by 5. A later shiftTo(20,10)
	 * gives a dx of 10, adds 10-5=5 more, and leaves a total shift of 10.
	 */
	public void shiftTo(GraphicsCanvas g, float x, float y) {
		float dx = x - penX;
		float dy = y - penY;
		path.offset(dx - offsetX, dy - offsetY);
		offsetX = dx;
		offsetY = dy;
		renderTo(g);
	}

	public void shiftOn(GraphicsCanvas g, float x, float y) {
		float dx = x - penX;
		float dy = y - penY;
		path.offset(dx - offsetX, dy - offsetY);
		offsetX = dx;
		offsetY = dy;
		renderOnto(g);
	}

	/**
	 * Android's angle coordinate system goes clockwise in the display system,
	 * so the angles are negated.
	 */
	public float arcTo(float x, float y, float radius, float startAngle, float sweepAngle) {
		if (-maxCoordinate < x && x < maxCoordinate && 
				-maxCoordinate < y && y < maxCoordinate) {
			RectF r = new RectF();
			r.set(x - radius, y - radius, x + radius, y + radius);
			// sweepAngle is used here as the end angle: the arc sweeps from the start to it, and
			// both values are negated. For example, a start of 30 and an end of 90 become a start
			// of -30 and a sweep of -60. The method returns sweepAngle even when the point is
			// rejected.
			path.arcTo(r, -1 * startAngle, -1 * (sweepAngle - startAngle));
		}
		return sweepAngle;
	}

	/**
	 * Unlike the other path methods, this call applies no coordinate range check.
	 */
	public void cubicTo(float ax, float ay, float bx, float by, float cx, float cy) {
		path.cubicTo(ax, ay, bx, by, cx, cy);
	}

	/**
	 * The computed bounds go into a local RectF and are then copied back into q.
	 */
	public void computeBounds(FloatQuad q, boolean b) {
		// Path.computeBounds overwrites the rectangle, so q's incoming values do not affect the
		// result.
		RectF r = new RectF(q.left, q.top, q.right, q.bottom);
		path.computeBounds(r, b);
		q.left = r.left;
		q.top = r.top;
		q.right = r.right;
		q.bottom = r.bottom;
	}
}
