/*
 * Turns polylines and polygon outlines into extruded line geometry, written as quads into a
 * ShortPathBuffer. Each quad holds a point in eighths of a unit and an extrusion vector scaled by
 * 2048, with flag bits in the two low bits. addGeometry and addPoints split the input into parts
 * and drop degenerate parts. addSegments then emits a start cap, one miter join per interior point
 * and an end cap. inputPos tracks the number of quads emitted. Strokers can be chained through
 * next2 with link.
 */
package unnamed;

public final class LineStroker extends ShortBufferFilter {
	static final LogSink LOGGER = LogFactory.getLogger(LineStroker.class);
	public LineStroker next2;
	public LineData style;
	public float lineWidth;
	public float scale;
	/**
	 * Segments shorter than this, in input units, are dropped, and their point is skipped.
	 */
	private float minSegmentLength;
	/**
	 * The clip bounds default to the full int range, so no point counts as clipped until setClip
	 * narrows them.
	 */
	private int clipMin;
	private int clipMax;
	public boolean roundJoin;

	LineStroker(final int pending) {
		super(0);
		this.scale = 1.0f;
		this.minSegmentLength = 0.125f;
		this.clipMin = Integer.MIN_VALUE;
		this.clipMax = Integer.MAX_VALUE;
		this.pending = pending;
	}

	/**
	 * Inserts next directly after this stroker unless it is already further down the chain. The
	 * check starts at this.next2, so it does not compare against this itself.
	 */
	public void link(final LineStroker next) {
		for (LineStroker next2 = this.next2; next2 != null; next2 = next2.next2) {
			if (next == next2) {
				return;
			}
		}
		next.next2 = this.next2;
		this.next2 = next;
	}

	public void setClip(final int clipMin, final int clipMax) {
		this.clipMin = clipMin;
		this.clipMax = clipMax;
	}

	public void addGeometry(final PathBuilder pathBuilder) {
		if (pathBuilder.isPolygon()) {
			this.addPointsInternal(pathBuilder.points, pathBuilder.contours, -1, true);
		} else if (pathBuilder.isLine()) {
			this.addPointsInternal(pathBuilder.points, pathBuilder.contours, -1, false);
		} else {
			LineStroker.LOGGER.debug("geometry must be LINE or POLYGON", new Object[0]);
		}
	}

	/**
	 * Fewer than 4 floats means fewer than two points, and nothing is drawn.
	 */
	public void addPoints(final float[] points, final int length, final boolean closed) {
		if (length >= 4) {
			this.addPointsInternal(points, null, length, closed);
		}
	}

	private void addPointsInternal(final float[] points, final short[] contours, final int length, final boolean closed) {
		boolean round = false;
		boolean square = false;
		if (this.style.cap == CapStyle.ROUND) {
			round = true;
		} else if (this.style.cap == CapStyle.SQUARE) {
			square = true;
		}
		// round caps only for geometries with at most about 400 parts
		if (round && contours != null) {
			boolean withinLimit = true;
			int parts = 0;
			for (final short value : contours) {
				if (value < 0) {
					break;
				}
				if (parts > 400) {
					withinLimit = false;
					break;
				}
				++parts;
			}
			round = withinLimit;
		}
		this.roundJoin = round;
		// Part lengths count floats rather than points: a part of 4 is a single segment.
		int partLength;
		int partCount;
		// Without contours there is one part. It spans length floats when length is positive,
		// otherwise the whole array, as with the -1 passed by addGeometry.
		if (contours == null) {
			if (length > 0) {
				partCount = 1;
				partLength = length;
			} else {
				partLength = points.length;
				partCount = 1;
			}
		} else {
			partLength = 0;
			partCount = contours.length;
		}
		int pos = 0;
		for (int part = 0; part < partCount; ++part) {
			if (contours != null) {
				partLength = contours[part];
			}
			// A negative contour entry ends the list, so any parts after it are ignored.
			if (partLength < 0) {
				break;
			}
			final int next = pos + partLength;
			// skip degenerate parts whose two points are equal
			if (partLength >= 4 && (partLength != 4 || points[pos] != points[pos + 2] || points[pos + 1] != points[pos + 3])) {
				// Three points whose last equals the first collapse to two points, which avoids a
				// zero-length closing segment.
				if (partLength == 6 && points[pos] == points[pos + 4] && points[pos + 1] == points[pos + 5]) {
					partLength -= 2;
				}
				this.addSegments(this.state, points, pos, partLength, round, square, closed);
			}
			pos = next;
		}
	}

	/**
	 * Emits one join, as two quads with opposite extrusions. prev is the reversed incoming
	 * direction. The offset is prev+next divided by the cross product of next with that sum,
	 * giving a miter vector sized for a unit half-width. On a straight continuation prev+next is
	 * zero and det is near 0, so the plain normal (-nextY, nextX) is used instead.
	 */
	private void addMiterJoin(final ShortPathBuffer buffer, final float x, final float y, final float prevX, final float prevY, final float nextX, final float nextY) {
		final float sumX = prevX + nextX;
		final float sumY = prevY + nextY;
		final double det = sumY * nextX - sumX * nextY;
		float offsetX;
		float offsetY = nextX;
		if (det < 0.01 && det > -0.01) {
			offsetX = -nextY;
		} else {
			offsetX = (float) (sumX / det);
			offsetY = (float) (sumY / det);
		}
		// Positions are stored in eighths: x = 12.5 becomes 100. A coordinate beyond about ±4096
		// overflows the short.
		final short sx = (short) (x * 8.0f);
		final short sy = (short) (y * 8.0f);
		// The extrusion is scaled by 2048: a unit normal of 1.0 becomes 2048. The 0xFFFC mask then
		// clears the two flag bits.
		final int ox = (int) (offsetX * 2048.0f);
		final int oy = (int) (offsetY * 2048.0f);
		// the two low bits of each extrusion value carry flags
		buffer.addQuad(sx, sy, (short) (ox & 0xFFFC | 0x0), (short) (oy & 0xFFFC | 0x1));
		buffer.addQuad(sx, sy, (short) (-ox & 0xFFFC | 0x2), (short) (-oy & 0xFFFC | 0x1));
	}

	private void addSegments(final ShortPathBuffer buffer, final float[] points, final int offset, final int length, final boolean round, final boolean square, final boolean closed) {
		// inputPos counts quads. Each interior point adds one join of 2 quads, and the caps add 3
		// each, or 5 each when round. Closed lines add one more join. Example: an open, non-round
		// 3-point line has length 6, giving 6 + 2 = 8 quads (3 + 2 + 3).
		this.inputPos += length + (round ? 6 : 2) + (closed ? 2 : 0);
		final float startX = points[offset];
		final float startY = points[offset + 1];
		float curX = points[offset + 2];
		float curY = points[offset + 3];
		int pos = offset + 4;
		final float dx = curX - startX;
		final float dy = curY - startY;
		// The extrusion uses (-dirY, dirX) as the left normal. dirX is reused directly as the
		// normal's y part.
		final double segmentLength = (float) Math.sqrt(dx * dx + dy * dy);
		final float dirX = (float) (dx / segmentLength);
		final float dirY = (float) (dy / segmentLength);
		final float normalX = -dirY;
		final short sx = (short) (8.0f * startX);
		final short sy = (short) (8.0f * startY);
		int clipped = 0;
		// A start point outside the clip range is treated as clipped. Clipped ends get no round
		// cap and a full-unit extension instead of half.
		if (startX < this.clipMin || startX > this.clipMax || startY < this.clipMin || startY > this.clipMax) {
			clipped = 1;
		}
		// start cap
		if (round && clipped == 0) {
			final short ux = (short) ((int) ((normalX - dirX) * 2048.0f) & 0xFFFC | 0x0);
			final short uy = (short) ((int) ((dirX - dirY) * 2048.0f) & 0xFFFC | 0x2);
			buffer.addQuad(sx, sy, ux, uy);
			buffer.addQuad(sx, sy, ux, uy);
			buffer.addQuad(sx, sy, (short) ((int) (-(normalX + dirX) * 2048.0f) & 0xFFFC | 0x2), (short) ((int) (-(dirX + dirY) * 2048.0f) & 0xFFFC | 0x2));
			final int nx = (int) (2048.0f * normalX);
			final int ny = (int) (2048.0f * dirX);
			buffer.addQuad(sx, sy, (short) (nx & 0xFFFC | 0x0), (short) (ny & 0xFFFC | 0x1));
			buffer.addQuad(sx, sy, (short) (-nx & 0xFFFC | 0x2), (short) (-ny & 0xFFFC | 0x1));
		} else {
			float capX;
			float capY;
			// The along-line cap offset is 0 when square is set, half a unit when unclipped, and a
			// full unit when clipped.
			if (square) {
				capX = 0.0f;
				capY = 0.0f;
			} else if (clipped == 0) {
				capX = (float) (dirX * 0.5);
				capY = (float) (dirY * 0.5);
			} else {
				capY = dirY;
				capX = dirX;
			}
			// A round cap that falls back to the 3-quad form gives back the 2 quads reserved for
			// it.
			if (round) {
				this.inputPos -= 2;
			}
			final short ux = (short) ((int) ((normalX - capX) * 2048.0f) & 0xFFFC | 0x0);
			final short uy = (short) ((int) ((dirX - capY) * 2048.0f) & 0xFFFC | 0x1);
			buffer.addQuad(sx, sy, ux, uy);
			buffer.addQuad(sx, sy, ux, uy);
			buffer.addQuad(sx, sy, (short) ((int) (-(capX + normalX) * 2048.0f) & 0xFFFC | 0x2), (short) ((int) (-(capY + dirX) * 2048.0f) & 0xFFFC | 0x1));
		}
		// prev always holds the reversed direction of the incoming segment, which is the form
		// addMiterJoin expects.
		float prevX = dirX * -1.0f;
		float prevY = dirY * -1.0f;
		final int end = offset + length;
		while (true) {
			float nextX;
			float nextY;
			if (pos < end) {
				nextX = points[pos];
				nextY = points[pos + 1];
				pos += 2;
			} else {
				// For a closed line, the loop runs once more to the first point, adding the
				// closing join. pos then passes end + 2 and the end cap is drawn at that first
				// point.
				if (!closed || pos >= end + 2) {
					// end cap
					final float backX = -prevX;
					int endClipped = 0;
					if (curX < this.clipMin || curX > this.clipMax || curY < this.clipMin || curY > this.clipMax) {
						endClipped = 1;
					}
					final short ex = (short) (8.0f * curX);
					final short ey = (short) (8.0f * curY);
					short ux;
					short uy;
					// The round end cap mirrors the start cap: a normal pair, one corner, then a
					// duplicated final corner, again 5 quads.
					if (round && endClipped == 0) {
						final int nx = (int) (2048.0f * prevY);
						final int ny = (int) (2048.0f * backX);
						buffer.addQuad(ex, ey, (short) (nx & 0xFFFC | 0x0), (short) (ny & 0xFFFC | 0x1));
						buffer.addQuad(ex, ey, (short) (-nx & 0xFFFC | 0x2), (short) (-ny & 0xFFFC | 0x1));
						buffer.addQuad(ex, ey, (short) ((int) ((prevY - prevX) * 2048.0f) & 0xFFFC | 0x0), (short) ((int) ((backX - prevY) * 2048.0f) & 0xFFFC | 0x0));
						ux = (short) ((int) (-(prevY + prevX) * 2048.0f) & 0xFFFC | 0x2);
						uy = (short) ((int) (-(backX + prevY) * 2048.0f) & 0xFFFC | 0x0);
					} else {
						float capY;
						if (square) {
							prevX = 0.0f;
							capY = 0.0f;
						} else if (endClipped == 0) {
							prevX = (float) (prevX * 0.5);
							capY = (float) (prevY * 0.5);
						} else {
							capY = prevY;
						}
						if (round) {
							this.inputPos -= 2;
						}
						buffer.addQuad(ex, ey, (short) ((int) ((prevY - prevX) * 2048.0f) & 0xFFFC | 0x0), (short) ((int) ((backX - capY) * 2048.0f) & 0xFFFC | 0x1));
						ux = (short) ((int) (-(prevX + prevY) * 2048.0f) & 0xFFFC | 0x2);
						uy = (short) ((int) (-(capY + backX) * 2048.0f) & 0xFFFC | 0x1);
					}
					// Both cap branches finish with the same quad written twice.
					buffer.addQuad(ex, ey, ux, uy);
					buffer.addQuad(ex, ey, ux, uy);
					return;
				}
				// closed line: wrap around to the first point
				nextX = points[offset];
				nextY = points[offset + 1];
				pos += 2;
			}
			final float segX = nextX - curX;
			final float segY = nextY - curY;
			final double segLength = Math.sqrt(segX * segX + segY * segY);
			if (segLength < this.minSegmentLength) {
				// point too close to the previous one: skip it
				this.inputPos -= 2;
				continue;
			}
			float nextDirX = (float) (segX / segLength);
			float nextDirY = (float) (segY / segLength);
			// dot compares the next direction with the reversed incoming one. Above 0.65, the line
			// turns back by more than about 130 degrees, so a single miter would spike.
			final double dot = nextDirX * prevX + nextDirY * prevY;
			if (dot > 0.65) {
				// sharp turn: insert an extra join point
				this.inputPos += 2;
				float joinX;
				float joinY;
				// For a near-full reversal, the midpoint is found from the miter offset of the two
				// directions. nextDirX is reused to hold that offset's y part.
				if (dot > 0.999) {
					final float sumX = prevX + nextDirX;
					final float sumY = prevY + nextDirY;
					final double det = nextDirX * sumY - nextDirY * sumX;
					float offX;
					if (det < 0.1 && det > -0.1) {
						offX = -nextDirY;
					} else {
						offX = (float) (sumX / det);
						nextDirX = (float) (sumY / det);
					}
					joinX = curX - 0.5f * offX;
					joinY = curY - 0.5f * nextDirX;
					curY = nextDirX * 0.5f + curY;
					curX = offX * 0.5f + curX;
				} else {
					joinX = curX + 0.5f * prevX;
					joinY = curY + 0.5f * prevY;
					curY = 0.5f * nextDirY + curY;
					curX += nextDirX * 0.5f;
				}
				final float joinDx = curX - joinX;
				final float joinDy = curY - joinY;
				final double joinLength = Math.sqrt(joinDx * joinDx + joinDy * joinDy);
				final float joinDirX = (float) (joinDx / joinLength);
				final float joinDirY = (float) (joinDy / joinLength);
				this.addMiterJoin(buffer, joinX, joinY, prevX, prevY, joinDirX, joinDirY);
				prevX = -joinDirX;
				prevY = -joinDirY;
				// After the extra join, the outgoing direction is measured again from the shifted
				// point to the next point.
				final float restX = nextX - curX;
				final float restY = nextY - curY;
				final double restLength = Math.sqrt(restX * restX + restY * restY);
				nextDirX = (float) (restX / restLength);
				nextDirY = (float) (restY / restLength);
			}
			this.addMiterJoin(buffer, curX, curY, prevX, prevY, nextDirX, nextDirY);
			prevX = -nextDirX;
			prevY = -nextDirY;
			curY = nextY;
			curX = nextX;
		}
	}
}
