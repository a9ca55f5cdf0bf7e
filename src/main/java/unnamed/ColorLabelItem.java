/*
 * Menu row for one user color: picking the TEXT_BOX entry deletes the color from the palette and
 * rebuilds the panel's items, while any other entry hides the panel and hands it the color.
 */
package unnamed;

class ColorLabelItem extends LabelItem {
    final AbstractAppWindow panel;
    final ColorLabel item;

    ColorLabelItem(AbstractAppWindow panel, String label, ColorLabel item) {
        super(label);
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void onResult(MenuEntry entry, TabPanel tab) {
        if (entry == AbstractAppWindow.TEXT_BOX) {
            ColorPalette.getInstance().removeUserColor(this.item);
            this.panel.buildItems();
        } else {
            this.panel.hide();
            this.panel.handleItem(this.item);
        }

    }
}
