/*
 * Action handler that passes the detail screen's info.variant to Dialogs.openPlatformUrl when
 * triggered.
 */
package unnamed;

class WindowTask extends AbstractActionHandler {
    final DetailScreen detailScreen;

    WindowTask(final DetailScreen detailScreen, final String s) {
        super(s);
        this.detailScreen = detailScreen;
    }

    @Override
    protected void onTriggered() {
        Dialogs.openPlatformUrl(this.detailScreen.info.variant);
    }
}
