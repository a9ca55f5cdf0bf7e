package unnamed;

class ScreenDelegate extends RenderLayer
{
	final MapGuiLayer owner;
	
	ScreenDelegate(MapGuiLayer parent, CommandTag[] items, Alignment2 ma)
	{
		super(items, ma);
		this.owner = parent;
	}
		
	public boolean isVisibleAt(int x, int y)
	{
		boolean superRet = super.isVisibleAt(x, y);
		// Only while posButton has focus does a visible hit also resize the owner to 1000 x 750.
		if (superRet && getFocused() == MapGuiLayer.posButton) 
		{
			owner.setSize(1000, 750);
		}
		return superRet;
	}
	
	public boolean isHit(int x, int y)
	{
		if (isInsideSlot(x, y)) return true;
		else return super.isHit(x, y);
	}
	
	public void setActive(boolean active)
	{
		super.setActive(active);
		// Deactivating refreshes the owner.
		if (active == false) owner.refresh2();
	}
	
	public int measureItem(CommandTag item)
	{
		if (item instanceof MapIconItem)
		{
			switch(((MapIconItem)item).getId())
			{
				case 2:
					MapGuiLayer.statsButton.setPosition(2);
					break;
					
				case 7:
				{
					// Flag 2 marks the position button as hit and flag 64 as locked; the branches
					// below keep at most one of them set.
					boolean hit = MapGuiLayer.posButton.hasFlag(2);
					boolean locked = MapGuiLayer.posButton.hasFlag(64);
					boolean online = SessionManager.getSession().isOnline();
					boolean equipped = SessionManager.getSession().isLicensed();
					
					// While not recording, these checks run in order; only the first that matches
					// applies.
					if (owner.recordingState.isActive() == false)
					{
						if (owner.recordingState.isReady() && owner.recordingState.isLocked() == false && !hit) 
						{
							MapGuiLayer.posButton.addFlag(2);
							MapGuiLayer.posButton.removeFlag(64);

							// Position mode is switched on here without starting a session.
							NetworkState.setActiveState(false);
							hit = true;
						}
						else if (online == false && !hit)
						{
							MapGuiLayer.posButton.addFlag(2);
							MapGuiLayer.posButton.removeFlag(64);

							SessionManager.getSession().startSession();
							NetworkState.setActiveState(false);
						}
						else if (equipped == false)
						{
							MapGuiLayer.posButton.removeFlag(2);
							MapGuiLayer.posButton.removeFlag(64);
							
							SessionManager.getSession().stopSession();
							NetworkState.setActiveState(false);
							hit = false;
						}
						else if (hit && owner.recordingState.isLocked())
						{
							MapGuiLayer.posButton.removeFlag(2);
							MapGuiLayer.posButton.addFlag(64);
							
							// Only the hit-and-locked case turns network state active.
							NetworkState.setActiveState(true); // Ticker anwerfen!
							hit = true;
						}						
						else if (owner.recordingState.isLocked())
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
						// While recording, network state is switched off and the session follows
						// the hit flag.
						NetworkState.setActiveState(false);
						NetworkState.setTrackingLevel(0);					
						
						if (online == false && hit)
						{
							SessionManager.getSession().startSession();
						}
						else if (online && !hit)
						{
							SessionManager.getSession().stopSession();
						}						
					}
				}
				break;					
			}
		}
		
		// Always reports 0, whichever item is measured.
		return 0;
	}
}
