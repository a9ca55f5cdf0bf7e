/*
 * Unpauses the map layer. When the result index is 0 and bounds exist, it marks the layer busy and
 * shows a PoiHideAction for those bounds.
 */
package unnamed;

class ResultHandler implements Callback5
{

	final MapLayer2D screen;

	ResultHandler(MapLayer2D screen1)
	{
		screen = screen1;
	}

	@Override
	public void accept(Object obj)
	{
		int index = ((Integer)obj).intValue();
		screen.setPaused(false);
		if (index == 0 && screen.getBounds() != null) {
			screen.uiHandler.setBusy(true);
			AppController.getDisplay().setCurrent(new PoiHideAction(this, screen.getBounds2(), (MapFile)screen.getBounds(), true));
		}
	}
}
