package unnamed;

/**
 * One interface for both navigation and map download state. Implementations must supply all
 * members together with those of Processor and ViewPort.
 */
public interface NavigationService extends Processor,ViewPort
{
    public GeoPoint2 getTarget();

    public void setPosition(int x, int y);

    public void invalidate();

    public MapSet getMapModel();

    /**
     * Blocks the caller until the work finishes; may be interrupted.
     */
    public void waitForCompletion() throws InterruptedException;

    public boolean isReady();

    public boolean isRunning();

    public int getCount2();

    public MenuProvider getRoute();

    public void setLevel(int level);

    public void setTrack(Track gpsPoi);
	
	public void attach(ViewState engine,GeoPoint2 center);

    public void setEnabled(boolean b);

    /**
     * Whether the view goes to the current position by itself after a while without user input
     * (its idle timer's setEnabled).
     */
    public void setAutoPosition(boolean on);

    /**
     * Whether the view draws over the whole display (the widget system is switched off for it).
     */
    public boolean isFullscreen();

    /**
     * Closes the map shown and clears the view; deactivate also stops following the track.
     */
    public void closeMap(boolean deactivate);
	
    /**
     * May block, so it should not be called on the UI thread.
     */
    public boolean requestItem(MapDescriptor desc,SelectionState state)throws InterruptedException;

    public MapDescriptor[] getItems();

    public void setPaused(boolean c);

    public int getTotal();

    public boolean isEmpty2();

    public void start();

    public void stop();

    public int getIndex();

    /**
     * The flag chooses whether waypoints are removed when the track point is applied.
     */
    public void apply(TrackPoint eol1,boolean deleteWaypoints);

    public void addTrack(Track route);
    
    public void setDirty(boolean b);

    public MapType getSettings();

    public void pause();
    
    public SelectionState getStatus();

    public Track getCurrentTrack();

    public boolean isSaved();

    public boolean isOpen();

    public void finish();

    public void flush2();

    public void close();

    public boolean isValid();

    public MapDescriptor getBounds();
    
    public void setMuted(boolean b);
	
    public boolean isLocked();
	
	public MapDescriptor getSelectedMap();
}
