/*
 * Background task that refreshes a new PropertyMenu in work; onComplete then requests another
 * refresh on success or logs the stored error.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class NavBrowserController extends ActionTask
{
	PropertyMenu menu;
	final NavBrowser browser;
	
	public NavBrowserController(NavBrowser browser)
	{
		super();
		this.menu = new PropertyMenu();
		this.browser = browser;
	}

	@Override
	public void work()
	{
		this.menu.refresh();
		
	}

	@Override
	public void onComplete()
	{
		if (this.error == null)
			this.menu.requestRefresh();
		else
			Log2.logException(AppStrings.ErrorPropertyViewerCreateMessage, this.error);
	}

	
}
