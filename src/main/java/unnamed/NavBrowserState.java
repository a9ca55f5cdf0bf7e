/*
 * Manages the location source of a NavBrowser: swapping in a replay provider (type 3), bringing
 * the detected provider back, starting and stopping it, and passing listeners to it. replacedType
 * links openEmulator and useDetectedSource. It holds the detected type while the replay is in use,
 * and useDetectedSource recreates that provider and resets it to -1. The connected state is saved
 * through the browser's application state on connect and on stop.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;
import lombok.SneakyThrows;

public class NavBrowserState extends GpsMapController {
    final NavBrowser browser;

    public NavBrowserState(NavBrowser browser, Session session) {
        super(session);
        this.browser = browser;
    }

    /** The detected source's type while the replay (type 3) takes its place, else -1. */
    private int replacedType = -1;

    @Override
    public void openEmulator() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The type is recorded only when no replay is in use, so repeated calls keep the type
        // found before the first replay.
        if (replacedType < 0) {
            replacedType = LocationProvider.getProviderType();
        }
        NavBrowser.setLocationProvider(browser, LocationProvider.createProvider(3));
        try {
            NavBrowser.getLocationProvider(browser).start(2);
        } catch (RuntimeException e) {
            useDetectedSource();
            throw e;
        }
        NavBrowser.destinationButton.setEnabled(true);
    }

    @Override
    public void openGpsPanel() {
        // Leaving the replay recreates the detected provider before it is started.
        if (replacedType >= 0) {
            useDetectedSource();
        }
        NavBrowser.getLocationProvider(browser).start(2);
        NavBrowser.destinationButton.setEnabled(true);
        browser.getApplicationState().setGpsConnected(true).save();
    }

    /** Connect after the replay: the detected source again, with the replay's listeners. */
    @SneakyThrows
    private void useDetectedSource() {
        // Checked exceptions from createProvider pass through unchecked via SneakyThrows.
        // Resetting the field to -1 marks the replay as no longer in use.
        NavBrowser.setLocationProvider(browser, LocationProvider.createProvider(replacedType));
        replacedType = -1;
    }

    @Override
    public void handlePanelTap() {
        // Closes the open segment of a recording track and empties any pending track's points
        // before stopping.
        if (NavBrowser.getRecordingTrack(browser) != null
                && NavBrowser.getRecordingTrack(browser).getPoints() != null) {
            NavBrowser.getRecordingTrack(browser).finishSegment(true);
        }
        if (NavBrowser.getPendingTrack(browser) != null) {
            NavBrowser.getPendingTrack(browser).getPoints().clear();
        }

        try {
            // The catch rethrows unchanged, so a failed stop or save reaches the caller, and a
            // failed stop skips the save.
            NavBrowser.getLocationProvider(browser).stop();
            browser.getApplicationState().setGpsConnected(false).save();
        } catch (final Exception e) {
            throw e;
        }


    }

    @Override
    public void isGpsPanelReady() {

        // The provider is restarted only in state 3, which isGpsEnabled treats as disabled.
        if (NavBrowser.getLocationProvider(browser).getState() == 3) {
            NavBrowser.getLocationProvider(browser).start(3);
        }
    }

    @Override
    public boolean isGpsEnabled() {
        // A missing provider counts as disabled.
        return NavBrowser.getLocationProvider(browser) != null
                && NavBrowser.getLocationProvider(browser).getState() != 3;
    }

    @Override
    public void attachListener(Processor receiver) {
        // With no provider, the listener is silently not attached.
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
        // Detaches this controller's own processor before handing the display to the map
        // controller.
        this.detachListener(processor);
        AppController.getDisplay().setCurrent(NavBrowser.getMapController(browser));
    }
}
