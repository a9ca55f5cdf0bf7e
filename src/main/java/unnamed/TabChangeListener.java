/*
 * Handles the storage-choice menu of the browser. Picking the back entry exits the app. Otherwise
 * the chosen tab is swapped into slot 0. If that slot has no app path, the user is asked to
 * confirm a new location before continuing; in every other case the settings are loaded directly.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class TabChangeListener implements EventListener {
    final NavBrowser browser;
    final ResourceFile[] tabs;
    final String startUrl;
    
    public TabChangeListener(NavBrowser b, ResourceFile[] tabs, String startUrl) {
        this.browser = b;
        this.tabs = tabs;
        this.startUrl = startUrl;
    }

    @Override
    public void onEvent(MenuEntry entry, NotificationTarget target) {
        // Back (the default-colors entry) leaves the app without a storage root; settings are not
        // reloaded.
        if (entry == AppController.defaultColors) {
            SessionManager.getBrowser().exitApp(false);
        } else {
            // The target's count is used as the index of the chosen tab.
            int idx = ((ActionListView)target).count();
            // Swaps only for a valid index other than 0. For example, idx 2 exchanges tabs[0] and
            // tabs[2]; an index out of range leaves the order as it is.
            if (idx>=0 && idx<tabs.length && idx != 0) {
                ResourceFile previous = tabs[0];
                tabs[0] = tabs[idx];
                tabs[idx] = previous;
            }
            if (tabs[0].appPath==null) {
                // Runs only when there are at least two tabs. With a start URL the dialog opens on
                // the first pass. Without one, the first later tab whose app path is longer than
                // one character is offered.
                for (int i=1;i<tabs.length;i++) {
                    if (startUrl != null) {
                        String app = tabs[0].path+"navbr/";
                        NavBrowser.showConfirmDialog(this.browser, this.startUrl, app);
                        // Returning here skips initSettings; the confirm dialog takes over from
                        // this point.
                        return;
                    } else if (tabs[i].appPath != null
                               && tabs[i].appPath.length()>1)
                    {
                        String app = tabs[0].path+"navbr/";
                        String first = tabs[i].appPath;
                        NavBrowser.showConfirmDialog(this.browser, first, app);
                        return;
                    }
                }
            }
            // Reached when the chosen tab already has an app path or when no candidate was found.
            this.browser.initSettings(false, false);
        }
    }
}
