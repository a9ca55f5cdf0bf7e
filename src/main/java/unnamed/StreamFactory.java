/*
 * Wraps a track in a ZoomInControl tied to the currently shown display item.
 */
package unnamed;

public class StreamFactory
{
	public static ResultListener4 createStream(Track track)
	{
		return new ZoomInControl(track, AppController.getDisplay().getCurrent());
	}
}
