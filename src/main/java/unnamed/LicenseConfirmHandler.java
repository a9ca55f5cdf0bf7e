/*
 * Menu listener that asks its LicenseManager to get a licence for one fixed item when the styleNav
 * entry is chosen.
 */
package unnamed;

class LicenseConfirmHandler implements EventListener {
    final LicenseManager owner;
    final ItemList3 item;

    LicenseConfirmHandler(LicenseManager owner, ItemList3 item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * Only styleNav requests a license. All other actions are ignored.
     */
    public void onEvent(MenuEntry action, NotificationTarget target) {
        // Compares by identity, so only the Dialogs.styleNav instance itself matches.
        if (action == Dialogs.styleNav) {
            owner.requestLicenseIfMissing(item);
        }
    }
}
