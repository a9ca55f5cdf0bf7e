package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * MapDownloader callback of the NavBrowser.
 *
 */
public class BrowserPanelListener extends MapDownloader {

    final NavBrowser browser;

    /**
     * Constructs a new BrowserPanelListener.
     *
     * @param browser the owning browser
     */
    public BrowserPanelListener(NavBrowser browser) {
        this.browser = browser;
    }

    /**
     * Notifies the listener to hide the current panel.
     */
    @Override
    public void hide() {
        // Returns the display to the browser's host and detaches the navigator.
        AppController.getDisplay().setCurrent(NavBrowser.getMapController(browser));
        NavBrowser.setNavigator(browser, (BaseMapController) null);
    }

    /**
     * Notifies the listener that the download has been finished successfully or exceptionally.
     *
     * @param success flag indicating the callback to success (true) or exception (false).
     */
    @Override
    public void finishDownload(boolean success) {
        super.finishDownload(success);
        // The restart notice is shown only for a successful download when the platform is enabled.
        if (success && AppPlatform.instance.isEnabled()) {
            Dialogs.showDelayed(AppStrings.InformationTitle, AppStrings.DownloadRestartMessage, true);
        }
    }
}
