/*
 * A callback that hands each string it receives to a LogWriteTask made with this listener, which
 * also keeps the browser.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class NmeaLogListener implements StringCallback3 {
    final NavBrowser browser;
    
    public NmeaLogListener(NavBrowser browser) 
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
