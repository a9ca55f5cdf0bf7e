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
        NavBrowser.getLocationProvider(browser).start(2);
        NavBrowser.destinationButton.setEnabled(true);
        browser.getApplicationState().setGpsConnected(true).save();
    }

    @Override
    public void handlePanelTap() {
        if (NavBrowser.getRecordingTrack(browser) != null
                && NavBrowser.getRecordingTrack(browser).getPoints() != null) {
            NavBrowser.getRecordingTrack(browser).finishSegment(true);
        }
        if (NavBrowser.getPendingTrack(browser) != null) {
            NavBrowser.getPendingTrack(browser).getPoints().clear();
        }

        try {
            NavBrowser.getLocationProvider(browser).stop();
            browser.getApplicationState().setGpsConnected(false).save();
        } catch (final Exception e) {
            throw e;
        }


    }

    @Override
    public void isGpsPanelReady() {

        if (NavBrowser.getLocationProvider(browser).getState() == 3) {
            NavBrowser.getLocationProvider(browser).setStatus(3);
        }
    }

    @Override
    public boolean isGpsEnabled() {
        return NavBrowser.getLocationProvider(browser) != null
                && NavBrowser.getLocationProvider(browser).getState() != 3;
    }

    @Override
    public void attachListener(Processor receiver) {
        if (NavBrowser.getLocationProvider(browser) != null) {
            NavBrowser.getLocationProvider(browser).handle(receiver);
        }
    }

    @Override
    public void detachListener(Processor receiver) {
        if (NavBrowser.getLocationProvider(browser) != null) {
            NavBrowser.getLocationProvider(browser).dismiss(receiver);
        }
    }

    @Override
    public void handleOtherCommand() {
        this.detachListener(processor);
        AppController.getDisplay().setCurrent(NavBrowser.getMapController(browser));
    }
}
