/*
 * Listens for a menu command, holding a browser, a field group, a URL and a title. The styleHint
 * command dispatches a NavigateTask; any other command first puts the URL into the browser's
 * settings, if it has any, and then dispatches a KeepDirectoryAction.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserCallback2 implements EventListener {

    final NavBrowser browser;
    final FieldGroup listener;
    final String url;
    final String title;
    
    /****************************************************************************
     * <b>Public methods</b>
     ****************************************************************************/

    public BrowserCallback2(NavBrowser browser, FieldGroup listener,String url, String title)
    {
        this.browser=browser;
        this.listener=listener;
        this.url=url;
        this.title=title;
    }

    @Override
    public void onEvent(MenuEntry command, NotificationTarget controller)
    {
        if (command==Dialogs.styleHint){
            Dispatcher.dispatch(new NavigateTask(this));
        
        }
        else{
            // Any failure while setting the URL is only printed, so the KeepDirectoryAction below
            // is still dispatched.
            if (NavBrowser.getSettings(browser)!=null){
                try{
                    NavBrowser.getSettings(browser).setUrl(url);
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
            Dispatcher.dispatch(new KeepDirectoryAction(this));
        }
    }

}
