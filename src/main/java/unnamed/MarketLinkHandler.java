/*
 * When the selected entry is the dialog's styleNav entry, opens a market details page through the
 * platform; any other entry does nothing.
 */
package unnamed;

class MarketLinkHandler implements EventListener {
    final ServiceClient activity;

    MarketLinkHandler(ServiceClient episodeActivity) {
        this.activity = episodeActivity;
    }

    @Override
    public void onEvent(MenuEntry c, NotificationTarget d) {
        if (c == Dialogs.styleNav) {
            Dialogs.openPlatformUrl("market://details?id=onyx.services");
        }
    }
}
