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
    public void setBusy(boolean b);

    /**
     * Blocks the caller until the work finishes; may be interrupted.
     */
    public void waitForCompletion() throws InterruptedException;

    public boolean isReady();

    public boolean isRunning();

    public int getCount2();

    public MenuProvider getRoute();

    public void clearRoute();

    public void setLevel(int level);

    public void setTrack(Track gpsPoi);
	
	public void attach(ViewState engine,GeoPoint2 center);

    public void setEnabled(boolean b);
	
    /**
     * May block, so it should not be called on the UI thread.
     */
    public boolean requestItem(MapDescriptor desc,CameraState state)throws InterruptedException;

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
    
    public CameraState getStatus();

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
