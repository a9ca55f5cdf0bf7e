/*
 * Shows the latest GPS fix as label and value rows in an options dialog. setCurrentFix keeps a
 * non-null fix in a static field and posts the panel to the UI thread. There run() formats the fix
 * through getPairs and either updates the existing rows or rebuilds them. The Back button and any
 * item event both end in the abstract hide(), which a subclass supplies. setActive and isActive
 * only hold a flag for callers.
 */
package unnamed;

/**
 * Dialog to view GPS Data like Speed, Accuracy, Altitude.
 */
public abstract class GpsDataPanel extends OptionsDialog implements EventListener, Runnable {
	private static MenuEntry backAction=new MenuEntry("Back", 0x02, 1);	
	private static MenuEntry fett=new MenuEntry("Tttt", 0x02, 1);	
	/**
	 * Static, so every panel shares it: a fix set through one instance is what any instance shows
	 * when its run() executes.
	 */
	private static Marker3 currentFix;
	/**
	 * One row per label and value pair, kept so that later fixes only change text instead of
	 * rebuilding the list.
	 */
	private MenuItemView[] views;
	private boolean tracking;
	
	
	public GpsDataPanel() {
		super("GPS Daten");
        addButton(backAction);
        setItemListener(this);
	}
	
	public void setActive(boolean on) {
		this.tracking=on;		
	}
	
	public boolean isActive() {
		return tracking;
	}
	
    /**
     * Null fixes are ignored, so the last fix stays on screen. The refresh runs later on the
     * UI thread, not on the caller's thread.
     */
    public void setCurrentFix(Marker3 fix) {
		if(fix!=null) {
			currentFix=fix;
	    	AppController.postToUi(this);
		}
	}
    
    /**
     * Returns labels at even indices and values at odd ones. Multiplying by 3.6 turns metres per
     * second into km/h, e.g. 10 becomes 36.
     */
    private static String[] getPairs(Marker3 fix) {
    	GeoPoint2 point=fix.getPoint();
    	String altitude=point.getAltitude()+"m";
    	String speed=(3.6f*currentFix.getSpeed())+"km";
    	String sat="" +currentFix.getSatellites();
    	String precision=currentFix.getPrecision()+"m";
    	String[] result=StringUtil.formatInfo(
        		currentFix.getPoint().toDisplayString(), 
        		new String[] { "Höhe", altitude, "Gesw.", speed, "Sat.", sat, "Präzision", precision });
    	return result;
    }

	public void run() {
		// Before the first fix arrives there is nothing to show, so the dialog stays empty.
		if(currentFix==null)
			return;
		// currentFix is static and may be replaced at any time, so a local copy is read once.
		Marker3 fix=currentFix;
		if(fix!=null) {
			String[] info=getPairs(fix);			
			// Existing rows are updated in place only when the pair count matches. Otherwise every
			// item is cleared and rebuilt.
			if(this.views!=null&&this.views.length==(info.length/2)){
				for(int i=0;i<views.length;i++) {
					MenuItemView view=views[i];					
					view.setName(info[i*2+0]);
					view.setText2(info[i*2+1]);
				}
			} else {
				// E.g. eight strings give four rows, and a later fix that also yields eight
				// strings takes the update branch.
				this.views=new MenuItemView[info.length/2];
				// The old rows are removed first, so the rebuilt set is not appended after them.
				this.clearItems();
				for(int i=0;i<views.length;i++) {
					MenuItemView view=new MenuItemView(info[i*2+0], info[i*2+1]);
					view.applyFont(AppController.fontLarge);
					views[i]=view;
					addItem(views[i]);
				}
			}
			
		}
	}
	
	public abstract void hide();
	
	/**
	 * Every command hides the dialog.
	 */
	public void onEvent(final MenuEntry item, final NotificationTarget sender) {
        hide();
	}
}
