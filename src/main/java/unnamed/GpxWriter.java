/*
 * Serializes a Track's recorded points as a GPX 1.1 document. writeDocument walks the recorder's
 * points, starts a new track segment at each hidden point and moves named points into a separate
 * list that is written as wpt elements after the track. saveRoute builds a .gpx file name from the
 * track URL and hands the work to a StreamCopyTask, passing this writer. Checked exceptions are
 * rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class GpxWriter {

	/**
	 * Ends every line with CRLF, so the document uses Windows line endings.
	 */
	private static void writeLine(OutputStreamWriter view, String text) throws IOException {
		view.write(text, 0, text.length());
		view.write("\r\n", 0, 2);
	}

	// Replaces the characters that would break the XML markup.
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Apostrophes pass through unchanged; the escaped text is only written inside element
			// bodies here.
			switch (c) {
				case '&':
					result.append("&amp;");
					break;
				case '<':
					result.append("&lt;");
					break;
				case '>':
					result.append("&gt;");
					break;
				case '"':
					result.append("&quot;");
					break;
				default:
					result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * For a track the points are wrapped in one trkseg. For waypoints each point becomes a
	 * top-level wpt. An empty list with isTrack still emits an empty trkseg pair.
	 */
	private void writeTrackPoints(OutputStreamWriter view, ObjectArrayList waypoints, boolean isTrack, boolean withAltitude) throws IOException {
		String tagName = isTrack ? "trkpt" : "wpt";
		if (isTrack) {
			writeLine(view, "   <trkseg>");
		}

		int size = waypoints.size();
		for (int i = 0; i < size; i++) {
			TrackPoint point = (TrackPoint) waypoints.get(i);
			writeLine(view, "      <" + tagName + " lon=\"" + point.getLongitude() + "\" lat=\"" + point.getLatitude() + "\">");
			if (withAltitude) {
				writeLine(view, "      <ele>" + point.getAltitude() + "</ele>");
			}
			// Joins the date part, a T, the time part and a trailing Z into one timestamp string.
			String d = DateFormatter.formatDate(point.getDate(), "-") + "T";
			String t = DateFormatter.formatTime(point.getDate(), ":") + "Z";
			writeLine(view, "      <time>" + d + t + "</time>");
			if (point.hasAttributes() && point.getName().length() > 0) {
				writeLine(view, "      <name>" + escapeXml(point.getName()) + "</name>");
			}
			writeLine(view, "      </" + tagName + ">");
		}

		if (isTrack) {
			writeLine(view, "   </trkseg>");
		}
	}

	synchronized void writeDocument(Track track, OutputStream output) {
		try {
			// A read-only track is rejected before anything is written to the stream.
			if (track.isReadOnly()) {
				throw new RuntimeException(AppStrings.ErrorSavePreviewTrackMessage);
			}
			// Encodes as UTF-8 to match the encoding named in the XML declaration.
			OutputStreamWriter view = new OutputStreamWriter(output, "UTF-8");

			TrackRecorder model = track.model;
			int size = model.points.size();
			writeLine(view, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writeLine(view, "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"ape@map\" version=\"1.1\" xmlns:xsi=\"http://www.w3." +
				"org/2001/XMLSchema-instance\" xmlns:dklgpx=\"http://na.na.na/GPX/1/1\" xsi:schemaLocation=\"http://www.topografix.com/GPX/" +
				"1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">");
			writeLine(view, "<metadata>");
			writeLine(view, "   <name>ape@map my Phone my Guide</name>");
			writeLine(view, "</metadata>");
			writeLine(view, "<trk>");
			writeLine(view, "   <name>" + escapeXml(track.getName()) + "</name>");
			ObjectArrayList points = new ObjectArrayList();
			ObjectArrayList waypoints = new ObjectArrayList();
			// The ele element is tied to hasSpeed(), so altitude is written only for tracks where
			// it returns true.
			boolean withAltitude = track.hasSpeed();

			for (int i = 0; i < size; i++) {
				TrackPoint point = (TrackPoint) model.points.get(i);
				// A hidden point closes the current segment and starts the next one with an
				// unnamed copy of its position. For the points A, B, H (hidden), C this gives
				// segments [A, B] and [H', C]. If the first point is hidden, an empty segment is
				// written first.
				if (point.isHidden()) {
					this.writeTrackPoints(view, points, true, withAltitude);
					points.clear();
					points.append(new TrackPoint(new GeoPoint2(point.getLatitude(), point.getLongitude(), point.getAltitude()), null, null));

					continue;
				}

				// A point with a non-empty name becomes a waypoint and is left out of the segment.
				if (point.hasAttributes() && point.getName().length() > 0) {
					waypoints.append(point);
				} else {
					points.append(point);
				}
			}

			// Writes the last open segment, which the loop never flushes itself.
			this.writeTrackPoints(view, points, true, withAltitude);
			writeLine(view, "</trk>");
			this.writeTrackPoints(view, waypoints, false, withAltitude);
			writeLine(view, "</gpx>");
			// Closing the writer flushes it and also closes the caller's output stream.
			view.close();
		} catch (Throwable thrown) {
			// sneakyThrow never returns; the throw keyword only satisfies the compiler's need for
			// a thrown value.
			throw sneakyThrow(thrown);
		}
	}

	public void saveRoute(Track track) {
		try {
			String name = track.getUrl();
			// Any URL containing .pk is refused with an exception before a file name is built.
			if(name.indexOf(".pk") != -1) {
				throw new Exception("Touren sind nicht speicherbar!");
			}
			// A track without points is skipped silently and no file is written.
			if(track.getTotalCount() > 0 ) {
				name = FileUtil.stripExtension(name);
				name += ".gpx";

				StreamCopyTask task = new StreamCopyTask(this, name, 3, track);
				task.execute();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable, checked or not,
		// propagates unchanged.
		throw (T) thrown;
	}
}
