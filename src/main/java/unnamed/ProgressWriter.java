/*
 * FileUtil job that writes the owner track into the output stream; once finished it may save the
 * source track with statistics, then posts the callback to the UI thread.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class ProgressWriter extends FileUtil
{
	final Track owner;
	final Track source;
	final Runnable onComplete;

 
	ProgressWriter(Track owner, String fqClassname, int sizeHint, Track source,
			Runnable onComplete)
	{
		super(fqClassname, sizeHint);
		this.owner = owner;
		this.source = source;
		this.onComplete = onComplete;
	}
	
 
	@Override
	protected void writeStream(InputStream fis, OutputStream fos, Object connection) 
	{
		// Input stream and connection are ignored; the owner's saveMode and streamContext are
		// passed through.
		this.owner.writeTrack(fos, this.owner.saveMode, 0, streamContext);
	}	 

 
	@Override
	public void onFinished() 
	{
		// A track that covered a distance gets its statistics into its name.
		if (this.source.distanceTracker.totalDistance != 0)
		{
			// Without autosave, points are refreshed first; a failure there is printed and saving
			// still proceeds.
			if ( ! this.owner.autoSave)
			{
				try 
				{
					this.owner.refreshPoints(false);
				}
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				TrackFiles.saveTrackWithStats(this.source, true);
			}
			// Set whenever the distance is non-zero, with or without autosave.
			this.owner.canRunAsync = true;
		}
		// Posted even when the distance is zero.
		if (this.onComplete != null)
			AppController.postToUi(this.onComplete);
	}
	
}
