/*
 * Stream processor bound to one Track. When gpx is set, the stream goes to readText: with merge it
 * is always read, otherwise only under a selection check, and then the child points are rebuilt.
 * When gpx is clear, the stream goes to readGpx along with merge, options and reload.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class StreamTask extends FileUtil
{
	final Track track;

	final boolean gpx;

	final boolean merge;

	final boolean keepPoints;

	final ProgressListener options;

	final boolean reload;

	StreamTask(final Track track, String charset, boolean gpx, boolean merge, boolean keepPoints, final ProgressListener options, boolean reload)
	{
		super(charset);
		this.track = track;
		this.gpx = gpx;
		this.merge = merge;
		this.keepPoints = keepPoints;
		this.options = options;
		this.reload = reload;
	}

	@Override
	protected void processStream(InputStream in, OutputStream os, Object o)
	{
		// Without merge, reading happens only when pointCount is 0 or exceeds the point list size,
		// for example pointCount 5 with 3 points. refreshPoints(false) runs either way.
		if (gpx)
		{
			/* Daten ersetzen, oder mergen? */
			if (merge)
			{
				/* Daten einlesen */
				track.readText(in, this.keepPoints);
			}
			else
			{
				/* Auswahl ausserhalb der Punkte oder keine Auswahl? */
				if (track.model.pointCount > track.model.points.size() || track.model.pointCount == 0)
				{
					/* Daten einlesen */
					track.readText(in, this.keepPoints);
				}

				/* baue Child-Elemente neu auf */
				track.refreshPoints(false);
			}
		}
		else
		{
			/* Eintraege lesen */
			track.readGpx(in, merge, options, reload);
		}
	}
}
