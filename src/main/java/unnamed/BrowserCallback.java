package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserCallback implements StringCallback3 {
    final NavBrowser browser;
    
    public BrowserCallback(NavBrowser browser) 
    {
        this.browser = browser;
    }

    /**
     * Each string is written on its own new task.
     */
    @Override
    public void accept(String s) 
    {
        new LogWriteTask (this, s).start();
    }
}
