/*
 * Converts styled tile shapes into label and paint entries held in a per-tile SyncTask. Text
 * drawables yield labels along each line contour, at a polygon's point average, or at each point.
 * Item drawables with a payload add StrokeStyle entries at points. Every path of onRequest returns
 * false.
 */
package unnamed;

public class ShapeRenderer implements EventHandler{

	/**
	 * Returns the shared layer for this tile, so all shapes of one tile append to the same
	 * SyncTask.
	 */
	private SyncTask getOrCreateLayer(TileNode context) {
		SyncTask layer = (SyncTask) context.findTask(MediaPlayerView.CLASS_NAME);
		if (layer == null) {
			layer = new SyncTask();
			context.addTask(MediaPlayerView.CLASS_NAME, layer);
		}

		return layer;
	}

	@Override
	public boolean onRequest (TileNode context, RenderContext tiled,
														ReusableBuffer shape, Drawable3 shader, int pass) {
		if (shader instanceof TextDrawable) 
		{
			SyncTask layer = getOrCreateLayer(context);
			TextDrawable styleShape = (TextDrawable) shader;
			if (shape.mode == PrimitiveType.LINE) {
				String text = shape.log.findValue(styleShape.text);
				if (text == null || text.length() == 0)
					return false;

				int start = 0;
				int parts = shape.contours.length;
				// Walks the contours as consecutive runs of the points array. Any run shorter than
				// 4 values ends the whole shape, but runs before it have already been subdivided
				// into the layer.
				for (int part = 0; part < parts; part++) {
					int length = shape.contours[part];
					/* zu kurzes Teilstueck -> abbrechen */
					if (length < 4)
						return false;

					PathSubdivider.subdividePath(null, shape.points, text, styleShape, start, length, layer);
					start += length;
				}
			} else if (shape.mode == PrimitiveType.POLY) {
				String text = shape.log.findValue(styleShape.text);
				if (text == null || text.length() == 0)
					return false;

				/* Schwerpunkt der Punkte ermitteln */
				int length = shape.contours[0];
				float sumx = 0;
				float sumy = 0;
				for (int i = 0; i < length;) {
					sumx += shape.points[i++];
					sumy += shape.points[i++];
				}

				// Averages over length/2 points of the first contour, where length counts floats
				// rather than points; for example, 6 values give 3 points.
				float x = sumx / (length / 2);
				float y = sumy / (length / 2);

				layer.outputs.append(((SpriteLabel) SpriteLabel.POOL.obtain())
						.init(x, y, text, styleShape));
			} else if (shape.mode == PrimitiveType.POINT) {
				/* Punkt? - nur mit Label zeichnen! */
				String text = shape.log.findValue(styleShape.text);
				if (text != null && text.length() != 0) {
					/* Punkt aufnehmen und naechstes anfordern */
					for (int i = 0, count = shape.size(); i < count; i++) {
						FloatPair coord = shape.pointAt(i);
						layer.outputs.append(((SpriteLabel) SpriteLabel.POOL.obtain())
								.init(coord.first, coord.second, text, styleShape));
					}
				}
			}
		} else if (shape.mode == PrimitiveType.POINT
				&& shader instanceof ItemWrapper) {
			ItemWrapper paintShape = (ItemWrapper) shader;
			if (paintShape.payload != null) {
				SyncTask layer = getOrCreateLayer(context);
				for (int i = 0, count = shape.size(); i < count; i++) {
					FloatPair coord = shape.pointAt(i);
					// Each point gets its own pooled StrokeStyle, configured with the payload.
					StrokeStyle shapePaint = (StrokeStyle) StrokeStyle.pool.obtain();
					shapePaint.configurePaint(coord.first, coord.second, paintShape.payload, true);
					layer.inputs.append(shapePaint);
				}
			}
		}
		return false;
	}

	@Override
	public void onCompleted (TileNode context, boolean state) {
	}

}
