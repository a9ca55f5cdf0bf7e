/*
 * Options dialog holding a ScrollBar built for a track at the dialog's focus size; any command
 * shows the target again, and each result point is stored as the bar's thumbImageId.
 */
package unnamed;

class ZoomInControl extends OptionsDialog implements EventListener, ResultListener4 
{
	NotificationTarget target;
	ScrollBar scrollBar;
	
	public ZoomInControl(Track track, NotificationTarget target) 
	{
		super(AppStrings.ElevationProfileLabel + "++");

		// Create the waypoint scroll bar and insert it into this list.
		this.target = target;
		this.scrollBar = new ScrollBar(track, this.getFocusWidth(), this.getFocusHeight());
		
		this.addItem(this.scrollBar);
		this.addButton(AppController.defaultColors);
		this.setItemListener(this);
	}


	@Override
	public void onEvent(MenuEntry cmd, NotificationTarget source) {
		AppController.getDisplay().setCurrent(this.target);
	}
	@Override
	public void onResult(GeoPoint2 value) 
	{
		this.scrollBar.thumbImageId = value;
	}
	
}
