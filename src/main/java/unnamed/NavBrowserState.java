package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class NavBrowserState extends GpsMapController {
    final NavBrowser browser;

    public NavBrowserState(NavBrowser browser, Session session) {
        super(session);
        this.browser = browser;
    }

    @Override
    public void openGpsPanel() {
        NavBrowser.getGpsReceiver(browser).setState(2);
        NavBrowser.getMapController(browser).destinationButton.setEnabled(true);
        browser.getSettingsStore().setGpsConnected(true).save();
    }

    @Override
    public void handlePanelTap() {
        if (NavBrowser.getRecordingTrack(browser) != null
                && NavBrowser.getRecordingTrack(browser).getPoints() != null) {
            NavBrowser.getRecordingTrack(browser).close();
        }
        if (NavBrowser.getPendingTrack(browser) != null) {
            NavBrowser.getPendingTrack(browser).getPoints().clear();
        }

        try {
            NavBrowser.getGpsReceiver(browser).stop();
            browser.getSettingsStore().setGpsConnected(false).save();
        } catch (final Exception e) {
            throw e;
        }


    }

    @Override
    public void isGpsPanelReady() {

        if (NavBrowser.getGpsReceiver(browser).getState() == 3) {
            NavBrowser.getGpsReceiver(browser).setState(3);
        }
    }

    @Override
    public boolean isGpsEnabled() {
        return NavBrowser.getGpsReceiver(browser) != null
                && NavBrowser.getGpsReceiver(browser).getState() != 3;
    }

    @Override
    public void attachListener(GpsListener receiver) {
        if (NavBrowser.getGpsReceiver(browser) != null) {
            NavBrowser.getGpsReceiver(browser).addListener(receiver);
        }
    }

    @Override
    public void detachListener(GpsListener receiver) {
        if (NavBrowser.getGpsReceiver(browser) != null) {
            NavBrowser.getGpsReceiver(browser).removeListener(receiver);
        }
    }

    @Override
    public void initView() {
        this.detachListener(listener);
        AppController.getDisplay().setCurrent(NavBrowser.getMapController(browser));
    }
}
