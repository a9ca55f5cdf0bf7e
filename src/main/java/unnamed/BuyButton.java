/*
 * An action handler labelled s; when triggered, it passes the detail screen's own info back to
 * that screen through showInfo.
 */
package unnamed;

class BuyButton extends AbstractActionHandler {
    final DetailScreen detailScreen;

    BuyButton(final DetailScreen detailScreen, final String s) {
        super(s);
        this.detailScreen = detailScreen;
    }

    @Override
    protected void onTriggered() {
        // Starts the purchase checks of the detail screen's product.
        this.detailScreen.showInfo(this.detailScreen.info);
    }
}
