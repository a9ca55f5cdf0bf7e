/*
 * Drops the first message while the shared flag is set, clearing the flag. Later messages are
 * posted to the UI as LoadTask only while the menu window is shown.
 */
package unnamed;

class SkipFirstListener implements Listener3
{

	final WaypointsController source;
	final boolean[] skipFirst;

	SkipFirstListener(WaypointsController menu, boolean[] skipFirstEvent)
	{
		source = menu;
		skipFirst = skipFirstEvent;
	}

	@Override
	public void onMessage(Event event)
	{
		if (skipFirst[0]) {
			skipFirst[0] = false;
		} else if (source.menu.isWindowShown()) {
			AppController.postToUi(new LoadTask(this, event));
		}
	}
}
