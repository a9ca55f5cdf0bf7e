/*
 * Ignores every event and reports state 0 for any index.
 */
package unnamed;

final class EmptyCallbackAdapter extends MapObject {

	@Override
	public void handleEvent(int id, int mx, GraphicsCanvas state)
	{	
	}

	@Override
	public int getState(int index)
	{
		return 0;
	}
}
