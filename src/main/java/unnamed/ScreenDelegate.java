/*
 * Menu bar of a MapGuiLayer with map-specific touch handling. A press that selects the position
 * button starts the owner's timer, and deactivation refreshes the owner. measureItem always
 * returns 0 but acts on two items: it flags the stats button for item 2. For item 7 it reads the
 * position button's flags 2 and 64 and the navigation and GPS state, then starts or stops GPS and
 * switches the owner's position mode.
 */
package unnamed;

class ScreenDelegate extends MenuBar
{
	final MapGuiLayer owner;
	
	ScreenDelegate(MapGuiLayer parent, GraphicsState[] items, Alignment2 ma)
	{
		super(items, ma);
		this.owner = parent;
	}
		
	public boolean isVisibleAt(int x, int y)
	{
		boolean superRet = super.isVisibleAt(x, y);
		if (superRet && selectedItem() == MapGuiLayer.posButton) 
		{
			owner.startTimer(1000, 750);
		}
		return superRet;
	}
	
	public boolean isHit(int x, int y)
	{
		// An open bar with no item chosen claims presses in its hit areas, so isVisibleAt can then
		// select an item.
		if (isInsideSlot(x, y)) return true;
		// an open bar takes a press on its area before an item is chosen: the press then selects one (isVisibleAt)
		if (isReady() && selectedItem() == null && inHitAreas(x, y)) return true;
		else return super.isHit(x, y);
	}
	
	public void setActive(boolean active)
	{
		super.setActive(active);
		if (active == false) owner.refresh2();
	}
	
	public int measureItem(GraphicsState item)
	{
		if (item instanceof MapIconItem)
		{
			switch(((MapIconItem)item).getId())
			{
				case 2:
					MapGuiLayer.statsButton.addFlag(2);
					break;
					
				case 7:
				{
					boolean hit = MapGuiLayer.posButton.hasFlag(2);
					boolean locked = MapGuiLayer.posButton.hasFlag(64);
					boolean online = SessionManager.getBrowser().isGpsActive();
					boolean equipped = SessionManager.getBrowser().isGpsConnecting();
					
					// With navigation inactive, the branches are tried in order: ready and
					// unlocked sets flag 2; otherwise offline starts GPS and sets it; otherwise
					// not connecting clears both flags and stops GPS; otherwise locked and hit
					// moves to flag 64 and starts the ticker.
					if (owner.navigation.isActive() == false)
					{
						if (owner.navigation.isReady() && owner.navigation.isLocked() == false && !hit) 
						{
							MapGuiLayer.posButton.addFlag(2);
							MapGuiLayer.posButton.removeFlag(64);

							NetworkState.setActiveState(false);
							hit = true;
						}
						else if (online == false && !hit)
						{
							MapGuiLayer.posButton.addFlag(2);
							MapGuiLayer.posButton.removeFlag(64);

							SessionManager.getBrowser().startGps();
							NetworkState.setActiveState(false);
							hit = true;
						}
						else if (equipped == false)
						{
							MapGuiLayer.posButton.removeFlag(2);
							MapGuiLayer.posButton.removeFlag(64);
							
							SessionManager.getBrowser().stopGps();
							NetworkState.setActiveState(false);
							hit = false;
						}
						else if (hit && owner.navigation.isLocked())
						{
							MapGuiLayer.posButton.removeFlag(2);
							MapGuiLayer.posButton.addFlag(64);
							
							NetworkState.setActiveState(true); // Ticker anwerfen!
							hit = true;
						}						
						else if (owner.navigation.isLocked())
						{
							hit = false;
						}

						// Aktualisierung der Kommandos
						if (hit) 
						{
							owner.setPositionMode(true);
						}
						else 
						{
							owner.setPositionMode(false);
						}
					}
					else
					{
						// With navigation active, tracking is turned off and GPS is started or
						// stopped to match flag 2.
						NetworkState.setActiveState(false);
						NetworkState.setTrackingLevel(0);					
						
						if (online == false && hit)
						{
							SessionManager.getBrowser().startGps();
						}
						else if (online && !hit)
						{
							SessionManager.getBrowser().stopGps();
						}						
					}
				}
				break;					
			}
		}
		
		return 0;
	}
}
